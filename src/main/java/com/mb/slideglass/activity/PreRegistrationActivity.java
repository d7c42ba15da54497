/*
 * Shows a web page from the "webUrl" extra inside the Tencent smtt WebView, with a separate
 * progress bar. Page loads and link clicks stay in that view, and Back walks its history before
 * closing the activity.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 观众预登记：首页广告打开，extra webUrl 为登记页面的地址
 */
public class PreRegistrationActivity extends BaseActivity implements View.OnClickListener {
    private WebView webview;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pre_registration);
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.pre_registration));
        back.setOnClickListener(this);

        webview = (WebView) findViewById(R.id.wv);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Matches the 0–100 range of newProgress passed to onProgressChanged.
        mProgressBar.setMax(100);

        String url = getIntent().getStringExtra("webUrl");
        // With no address the bar is hidden, the WebView is left unconfigured and nothing loads.
        if (TextUtils.isEmpty(url)) {
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webview.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only at 100 and shown again by any later load that reports
                // less.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the activity instead of handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When no page was loaded there is no history, so Back simply closes the screen.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
