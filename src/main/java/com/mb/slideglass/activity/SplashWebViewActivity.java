/*
 * Displays the advert link passed as the "linkUrl" extra in an smtt WebView. The screen has a
 * titled header with a back button and a progress bar that tracks page loading. onCreate prepares
 * the header and the progress bar before init, because init attaches the chrome client that
 * updates that bar.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class SplashWebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Found in onCreate before init, which configures and loads it.
     */
    private WebView webview;


    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_web_view);
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        webview = (WebView) findViewById(R.id.wv);
        initHeader();
        initProgressBar();
        // Runs last because the chrome client's onProgressChanged writes to mProgressBar, which
        // must already be assigned.
        init();
    }

    private void init() {
        Intent intent = getIntent();
        String linkUrl = intent.getStringExtra("linkUrl");
        Log.i("Home",linkUrl);
        WebSettings webSettings = webview.getSettings();

        WebChromeClient wcClient = new WebChromeClient();
        webview.setWebChromeClient(wcClient);
        webview.loadUrl(linkUrl);
        webSettings.setUseWideViewPort(true); //设置视图的宽度
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);  //支持js
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // Loads every clicked link in this same view and returns true, so navigation stays inside
        // the activity.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    /**
     * 标题栏
     */
    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("广告页");
        back.setOnClickListener(this);
    }

    /**
     * 进度条
     */
    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // A maximum of 100 matches the 0–100 progress values the chrome client reports.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v.getId() == R.id.back) {
            finish();

        }
    }

    /**
     * Shares its simple name with the library class it extends, so the unqualified WebChromeClient
     * in init refers to this subclass.
     */
    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Any lower value shows it again and updates it, so a
            // follow-up navigation reveals the bar once more.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                mProgressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                mProgressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
