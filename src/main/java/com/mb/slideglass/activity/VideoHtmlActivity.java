/*
 * Shows the page named by the "OtherUrl" intent extra in a WebView, full-screen and locked to
 * landscape, under a header that shows the "title" extra and whose back button closes the
 * activity. The nested chrome client drives the progress bar while pages load and hides it when
 * loading reaches 100. The view client keeps each link the page follows inside the same WebView.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class VideoHtmlActivity extends Activity implements View.OnClickListener{

    private WebView webview;
    private String title;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_html);
        AppManager.getAppManager().addActivity(this);
        webview= (WebView) findViewById(R.id.wv);
        title=getIntent().getStringExtra("title");
        String otherUrl = getIntent().getStringExtra("OtherUrl");
        initHeader();
        initProgressBar();
        initWebview(otherUrl);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void initHeader() {
        ImageButton leftButton = (ImageButton) findViewById(R.id.back);
        // This local TextView shadows the title field, so the intent's title is read through
        // this.title.
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(this.title);
        leftButton.setOnClickListener(this);
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);// 加载进度条
        // A max of 100 matches the 0 to 100 progress values that the chrome client passes in.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(this.getResources()
                .getDrawable(R.drawable.color_progressbar));
    }

    private void initWebview(String otherUrl) {
        WebSettings webSettings =webview.getSettings();
        // WebChromeClient here resolves to the nested class below, not the library class, which is
        // how progress updates reach mProgressBar.
        WebChromeClient wvcc = new WebChromeClient();
        webview.setWebChromeClient(wvcc);
        webview.loadUrl(otherUrl);
        //设置webview可以加载大图
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置允许使用javascript
        webSettings.setJavaScriptEnabled(true);
        //设置允许访问文件
        webSettings.setAllowFileAccess(true);
        //设置显示缩放按钮并缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               // Loading the URL in this same view and returning true keeps each navigation in
               // this WebView instead of handing it to another app.
               view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id==R.id.back){
            finish();
        }
    }

    public class WebChromeClient extends
            com.tencent.smtt.sdk.WebChromeClient {
        @Override
        public void onProgressChanged(WebView webview, int newprogress) {
            // Exactly 100 hides the bar. Any lower value, for example 40, makes it visible again
            // and sets it to 40 of 100, so a later navigation shows it again.
            if (newprogress == 100) {
                mProgressBar.setVisibility(View.GONE);// 加载完网页进度条消失
            } else {
                mProgressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                mProgressBar.setProgress(newprogress);//设置进度值
            }
            super.onProgressChanged(webview, newprogress);

        }

    }
}
