/*
 * Fetches a configured value for the "title" extra from the same GetUserConfigUrl call that
 * WebViewActivity uses. Here the returned "data" is treated as HTML markup, not as an address.
 * onCreate finds the platform WebView, sets the header and sends the request. ok() then passes the
 * markup on status 0 to initWebview(), which renders it from a string with MyWebChromeClient
 * attached.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.MyWebChromeClient;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**按标题获取配置内容并以网页显示
 * */
public class YiQiyingOrShiJiActivity extends BaseActivity implements View.OnClickListener{
	private WebView webview;
	/**
	 * Serves both as the header text and as the "key" request parameter.
	 */
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yiqiying);
		AppManager.getAppManager().addActivity(this);
		
		title = getIntent().getStringExtra("title");
		// Found before init() because the reply handler renders into it.
		webview = (WebView) findViewById(R.id.wv);
		initHeader();
		init();
	}
	private void initHeader() {
		ImageButton imgebtn_back = (ImageButton) findViewById(R.id.back);
		TextView title_tv = (TextView) findViewById(R.id.title);
		imgebtn_back.setOnClickListener(this);
		title_tv.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	private void init() {
		LinkedHashMap<String, String> temp = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		// Key 0 lets ok() recognize this request's reply.
		internetConfig.setKey(0);
		temp.put("key", title);
		FastHttpHander.ajaxWebServer("http://service.example/ExhibitionWebService.asmx", "GetUserConfigUrl", temp, internetConfig, this);
	}
	@InjectHttpOk
	private void ok(ResponseEntity entity){	
		String str = entity.getContentAsString();
		if (entity.getKey() == 0) {
			try {
				JSONObject json = new JSONObject(str);
				int status = json.optInt("status");
				// Treated as page markup; if the field is missing, optString gives an empty
				// string.
				String data = json.optString("data");
				// Any other status leaves the view blank without a message.
				if(status==0){
					initWebview(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@InjectHttpErr
	private void err(ResponseEntity entity){
		// Only transport failures toast; bad status or bad JSON is silent.
		ToastUtil.showToast(this,R.string.error_text);
	}
	
	private void initWebview(String html) {
		// getSettings() is called again below, and the script setting applies to the same view's
		// settings used there.
		webview.getSettings().setJavaScriptEnabled(true); // 支持js
		WebSettings settings = webview.getSettings();
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setAllowFileAccess(false); // 服务器的页面不可访问本地文件
		settings.setBuiltInZoomControls(true); // 设置支持缩放
		settings.setSupportZoom(true);
		MyWebChromeClient client = new MyWebChromeClient();
		webview.setWebChromeClient(client);
		// The markup is rendered from the string as UTF-8 HTML rather than fetched from an
		// address.
		webview.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
		
	}
}
