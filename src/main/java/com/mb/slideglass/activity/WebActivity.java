/*
 * Shows a web page in the com.tencent.smtt WebView. The URL comes from the extra url, else
 * OtherUrl, else a fixed online page. The title comes from the extra title, else the
 * online-exchange string. A progress bar follows loading and hides once progress reaches 100.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 功能描述: 网页（隐私政策、在线交流等），extra: title、url（或OtherUrl）
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    /*没有传网址时打开的在线交流*/
    private static final String ONLINE_URL = "http://exhibition.example/online.html";
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);
        AppManager.getAppManager().addActivity(this);
        // hasExtra decides the choice. If url is present at all, even as null, OtherUrl is ignored
        // and the fixed page is used instead.
        String url = getIntent().hasExtra("url") ? getIntent().getStringExtra("url") : getIntent().getStringExtra("OtherUrl");
        String titles = getIntent().getStringExtra("title");
        ImageButton imgBtn = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        imgBtn.setOnClickListener(this);
        // A missing title falls back to the online-exchange string.
        title.setText(titles == null ? getValue(R.string.online_exchange) : titles);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        WebView wv = (WebView) findViewById(R.id.wv);
        wv.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view.
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Example: at 45 the bar is visible and shows 45; at 100 it is hidden.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        // Without any URL, the online page held in ONLINE_URL opens.
        wv.loadUrl(url == null ? ONLINE_URL : url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
