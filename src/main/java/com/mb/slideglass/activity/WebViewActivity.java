/*
 * Asks the web service for a configured address, keyed by the "title" intent extra, and opens that
 * address in an embedded SDK WebView with a progress bar. onCreate builds the header and the
 * progress bar, then sends the request last. The library delivers the reply to ok(), or to err()
 * on failure. On status 0, ok() hands the "data" string to initWebview(), and the inner
 * WebChromeClient then drives the progress bar while pages load.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**浏览网页
 * */
public class WebViewActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Assigned in onCreate before init() sends the request, because ok() may call initWebview(),
	 * which uses it.
	 */
	private WebView webview;
	/**
	 * Shown in the header and also sent as the "key" parameter, so one intent extra sets both the
	 * heading and which address the server returns.
	 */
	private String title;
	private ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	//setContentView在onCreate方法中调用
		setContentView(R.layout.act_pre_registration);
		AppManager.getAppManager().addActivity(this);
		
		webview = (WebView) findViewById(R.id.wv);
		// Read before initHeader() and init() because both of them use it; if the extra is absent
		// it is null.
		title = getIntent().getStringExtra("title");
		initHeader();
		initProgressBar();
		// Runs last so the web view and progress bar already exist when the asynchronous reply
		// arrives.
		init();
	}

	private void initHeader() {
		ImageButton imgebtn_back = (ImageButton) findViewById(R.id.back);
		TextView title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText(title);
		imgebtn_back.setOnClickListener(this);
	}
	private void initProgressBar() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1); 
		// A max of 100 matches the 0–100 values that onProgressChanged passes straight to
		// setProgress.
		mProgressBar.setMax(100); 
		mProgressBar.setProgressDrawable(this.getResources() 
				.getDrawable(R.drawable.color_progressbar)); 
	}
	private void init() {
		LinkedHashMap<String, String> temp = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		// Key 0 tags this request, and ok() checks entity.getKey() against it to recognize the
		// reply.
		internetConfig.setKey(0);
		temp.put("key", title);
		// Passing this lets the library route the reply to the @InjectHttpOk or @InjectHttpErr
		// method of this activity.
		FastHttpHander.ajaxWebServer("http://service.example/ExhibitionWebService.asmx", "GetUserConfigUrl", temp, internetConfig, this);
	}
	@InjectHttpOk
	private void ok(ResponseEntity entity){	
		String str = entity.getContentAsString();
		if (entity.getKey() == 0) {
			try {
				JSONObject json = new JSONObject(str);
				int status = json.optInt("status");
				// optString gives an empty string when "data" is absent instead of throwing.
				String url = json.optString("data");
				// Any other status leaves the page blank with no message to the user.
				if(status==0){
					initWebview(url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@InjectHttpErr
	private void err(ResponseEntity entity){
		// Only transport failures come here; a reply with a bad status or bad JSON is handled
		// silently in ok().
		ToastUtil.showToast(this,R.string.error_text);
	}
	
	/**初始化网页视图*/
	private void initWebview(String url) {
		WebSettings webSeting = webview.getSettings();
		// Inner-class instance, so page-load progress updates this activity's progress bar.
		WebChromeClient wvcc = new WebChromeClient();
		webview.setWebChromeClient(wvcc);
		webview.loadUrl(url);
		webSeting.setUseWideViewPort(true);
		webSeting.setLoadWithOverviewMode(true);
		webSeting.setJavaScriptEnabled(true);
		webSeting.setAllowFileAccess(true);
		webSeting.setBuiltInZoomControls(true);
		webSeting.setSupportZoom(true);
		// Overriding link loading keeps followed links inside this view.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(
					com.tencent.smtt.sdk.WebView view, String url) {
				// Loading the link here and returning true tells the view the app has handled the
				// navigation itself.
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * Non-static so it can reach mProgressBar of the enclosing activity.
	 */
	public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient { 
	  //载入网页过程中的通知，自定义进度条 
	  @Override 
	  public void onProgressChanged(WebView view, int newProgress) { 
		  // At 100 the bar is hidden; any lower value makes it visible again, so it reappears for
		  // each new page. For example, 40 shows the bar at 40 of 100.
		  if (newProgress == 100) { 
			  mProgressBar.setVisibility(View.GONE);//隐藏进度条 
		  }else{ 
			  mProgressBar.setVisibility(View.VISIBLE);//可见进度条 
			  mProgressBar.setProgress(newProgress);//进度条的进度已newProgress改变 
		  }
		super.onProgressChanged(view, newProgress); 
	  } 
	} 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
}
