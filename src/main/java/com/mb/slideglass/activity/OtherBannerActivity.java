/*
 * Shows an HTML page opened from a banner. The "Others" extra is passed through
 * WebviewUtils.getNewContent and rendered in a Tencent X5 WebView with wide viewport, zoom and the
 * largest text size. A progress bar tracks loading, the title extra feeds the header, and the back
 * button closes the screen.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.WebviewUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 功能描述: 其他的banner 进去的页面
 */
public class OtherBannerActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar mProgressBar;
    private String titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_other_banner);
        AppManager.getAppManager().addActivity(this);
        String others = getIntent().getStringExtra("Others");
        // Read before initHeader, which copies it into the title view.
        titles = getIntent().getStringExtra("title");
        initHeader();// 头
        WebView wb = (WebView) findViewById(R.id.wv);
        wb.getSettings().setJavaScriptEnabled(true);

        WebSettings webSettings = wb.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置WebView可以访问本地文件
        webSettings.setAllowFileAccess(true);
        // 设置支持缩放，开启变焦支持
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // 设置文本的缩放倍数
        webSettings.setTextSize(WebSettings.TextSize.LARGEST);
        // The inner client below drives mProgressBar from load progress.
        wb.setWebChromeClient(new WebChromeClient());

        // Rendered from the processed string with an empty base URL rather than fetched from the
        // network.
        wb.loadDataWithBaseURL("", WebviewUtils.getNewContent(others), "text/html", "utf-8", null);
        initProgressBar();
    }

    private void initProgressBar() {
        // 实例化
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Matches the 0–100 progress values the chrome client reports.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    /**
     * Hides the bar once progress reaches 100. Below that it keeps the bar visible and sets its
     * value.
     */
    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private void initHeader() {
        ImageButton imgBtn = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);

        imgBtn.setOnClickListener(this);

        title.setText(titles);
    }

    /**
     * Only the back button is registered here, so other ids fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
