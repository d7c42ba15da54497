/*
 * Shows one showroom's detail page and lets the user call, share or bookmark it. The showroom id
 * comes from the "id" extra, and getInfo sends it (plus the user id when logged in) to the
 * GetShowRoomDetail web service. The ok callback handles every response and uses the request key
 * to choose the branch: 0 for the detail load, 1 for adding a bookmark, 2 for removing one. The
 * detail response gives the web page URL loaded into the smtt WebView, along with the phone
 * number, share data and the collection id that sets the bookmark icon and the IsCollect flag.
 */
package com.mb.slideglass.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessLinkDetailActivity extends BaseActivity implements OnClickListener {

	private WebView webview;
	private PopupWindow pw;
	private TextView tv_shoucang;

	private String id;
	private String goToUrl;
	/**
	 * Holds the text "null" when the showroom is not bookmarked. Otherwise it holds the record id
	 * that cancelCollectionInfo sends to delete the bookmark.
	 */
	private String collectionId;
	private String companyPhone;
	private String imageUrl;
	private String pudName;
	private String companyName;

	/**
	 * Mirrors the bookmark state shown by the icon, and decides whether a tap on tv_shoucang adds
	 * or removes the bookmark.
	 */
	private boolean IsCollect;

	private ProgressBar mProgressBar;

	private Drawable drawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_business_link);
		AppManager.getAppManager().addActivity(this); // 记录Activity

		webview = (WebView) findViewById(R.id.wv);

		// The showroom id, sent as "id" by the detail and bookmark requests but not by the delete
		// request.
		id = getIntent().getStringExtra("id");

		tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
		TextView tv_share = (TextView) findViewById(R.id.tv_share);
		TextView tv_phone = (TextView) findViewById(R.id.tv_phone);

		tv_shoucang.setOnClickListener(this);
		tv_share.setOnClickListener(this);
		tv_phone.setOnClickListener(this);

		initHeader();
		initProgressBar();

		getInfo();
	}

	private void initProgressBar() {
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);// 实例化progressBar
		// A maximum of 100 matches the 0 to 100 progress that WebChromeClient.onProgressChanged
		// reports.
		mProgressBar.setMax(100);// 设置最大值
		// 更改进度图片
		mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads the detail when the user comes back to this screen, for example after
		// LoginActivity. The request then carries the user id, so the bookmark state is refreshed.
		getInfo();
	}

	/** 加载网络集获取网址, 收藏id, 分享信息 */
	private void getInfo() {
		showProgressDialog(BusinessLinkDetailActivity.this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		// Key 0 sends the response to the detail branch of ok.
		internetConfig.setKey(0);
		// Without a login only the showroom id is sent, so the reply cannot reflect any user's
		// bookmark.
		if (!App.isLogin) {
			params.put("id", id);
		} else {
			params.put("uid", App.app.getUser_2().userid);
			params.put("id", id);
		}

		FastHttpHander.ajaxWebServer("http://appapi.glassexpo.example/ExhibitionWebService.asmx", "GetShowRoomDetail", params,
				internetConfig, this);
	}

	private void initHeader() {
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
	}

	// webview前进后退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through pages opened inside the WebView first, and leaves the
		// activity only when there is no web history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.tv_phone):
			// ACTION_CALL needs the CALL_PHONE permission. Without it, ACTION_DIAL opens the
			// dialer with the number filled in.
			startActivity(new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
					? Intent.ACTION_CALL : Intent.ACTION_DIAL,
					Uri.parse("tel:" + companyPhone)));
			break;
		case (R.id.tv_share):
			SharkUtils.share(companyName, imageUrl, getApplicationContext());
			break;
		case (R.id.tv_shoucang):
			// A guest is sent to log in, and onRestart then reloads the bookmark state.
			if (!App.isLogin) {
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			} else {
				if (!IsCollect) {
					collectionInfo();
				} else {
					cancelCollectionInfo();
				}
			}
			break;
		case (R.id.iv_back):
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Marked as the success handler for requests made with this activity as the handler. It is the
	 * single entry point for all three request kinds.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// Each request shows the progress dialog first, so every reply closes it here.
		dismissProgressDialog();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject jObject = new JSONObject(content);
				// Only status 0 is handled. Any other status in the detail reply leaves the screen
				// unchanged, with no message.
				if (jObject.optInt("status") == 0) {
					// 解析json数据
					JSONObject dataObject = jObject.optJSONObject("data");
					goToUrl = dataObject.optString("GoToUrl");
					collectionId = dataObject.optString("CollectionId");
					companyPhone = dataObject.optString("CompanyPhone");
					pudName = dataObject.optString("PudName");
					imageUrl = dataObject.optString("ImageUrl");
					companyName = dataObject.optString("CompanyName");
					// optString turns a JSON null into the text "null", so that value means the
					// showroom is not bookmarked.
					if (collectionId.equals("null")) {// 没有收藏
						IsCollect = false;
						drawable = this.getResources().getDrawable(R.drawable.shoucang);
					} else {
						IsCollect = true;
						drawable = this.getResources().getDrawable(R.drawable.shoucang2);
					}
					// setCompoundDrawables draws using the drawable's own bounds, so the bounds
					// must be set first or the icon will not show.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tv_shoucang.setCompoundDrawables(drawable, null, null, null); // 设置左图标
					// The page is loaded only after goToUrl has been parsed from the reply.
					setInfo();

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject jObject = new JSONObject(content);
				int status = jObject.optInt("status");
				String msg = jObject.optString("msg");
				if (status == 0) {
					JSONObject dataObject = jObject.optJSONObject("data");
					// Keeps the new record id so that a cancel right after this uses the right
					// bookmark.
					collectionId = dataObject.optString("CollectionId");
					drawable = this.getResources().getDrawable(R.drawable.shoucang2); 
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_shoucang.setCompoundDrawables(drawable, null, null, null); // 设置左图标 
					IsCollect = true;
					ToastUtil.showToast(this, msg);
				} else {
					ToastUtil.showToast(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JSONObject jObject = new JSONObject(content);
				int status = jObject.optInt("status");
				String msg = jObject.optString("msg");
				if (status == 0) {
					// Status 0 means the bookmark was deleted. The icon and flag go back to the
					// not-bookmarked state. The server message is shown in either outcome.
					IsCollect = false;
					drawable = this.getResources().getDrawable(R.drawable.shoucang);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(),
							drawable.getMinimumHeight());
					tv_shoucang.setCompoundDrawables(drawable, null, null, null); // 设置左图标
					ToastUtil.showToast(this, msg);
				} else {
					ToastUtil.showToast(this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sets up the WebView and loads goToUrl. It runs again on each successful detail reply,
	 * including the one after onRestart.
	 */
	private void setInfo() {
		// 返回值是WebSettings对象，作用是管理WebView对象的配置、状态和行为。
		WebSettings webSettings = webview.getSettings();
		// 新建WebChromeClient子类，作用是辅助WebView处理Javascript的对话框、网站图标、网站标题以及网页加载进度等
		WebChromeClient mWebChromeClient = new BusinessLinkDetailActivity.WebChromeClient();
		webview.setWebChromeClient(mWebChromeClient);
		webview.loadUrl(goToUrl);// 加载网页
		// 设置WebView自适应屏幕大小
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webview.setWebViewClient(new WebViewClient() {
			// WebView作用是加载网页的操作类,设置截取所需要的URL的事务
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps links inside this WebView
				// instead of an outside browser. Those pages then join the history that onKeyDown
				// walks back through.
				view.loadUrl(url); // 在当前的view中加载新的URL
				return true;
			}
		});
	}

	/**
	 * Reached only while logged in. Key 1 sends the reply to the branch that stores the new
	 * collectionId.
	 */
	private void collectionInfo() {
		showProgressDialog(BusinessLinkDetailActivity.this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setKey(1);
		params.put("uid", App.app.getUser_2().userid);
		params.put("id", id);

		FastHttpHander.ajaxWebServer("http://appapi.glassexpo.example/ExhibitionWebService.asmx",
				"CollectionShowRoomProduct", params, internetConfig, this);
	}

	/**
	 * Deletes by collectionId, not by showroom id. Key 2 sends the reply to the branch that clears
	 * IsCollect.
	 */
	private void cancelCollectionInfo() {
		showProgressDialog(BusinessLinkDetailActivity.this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setKey(2);
		params.put("id", collectionId);

		FastHttpHander.ajaxWebServer("http://appapi.glassexpo.example/ExhibitionWebService.asmx",
				"DeleteMyCollection", params, internetConfig, this);
	}

	private void share(final String url) {
	}

	/**
	 * Named the same as the smtt base class it extends. It drives mProgressBar from page-load
	 * progress.
	 */
	public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// For example, progress 40 shows the bar at 40 out of 100, and progress 100 hides it
			// until the next load.
			if (newProgress == 100) {
				mProgressBar.setVisibility(View.GONE);// 加载完网页进度条消失
			} else {
				mProgressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
				mProgressBar.setProgress(newProgress);// 设置进度值
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    	// Releases the WebView's resources together with the activity.
    	webview.destroy();
	}

	/**
	 * Shows the share layout as a full-width popup at the bottom of the screen and dims the window
	 * to alpha 0.5. Each share button shares companyName and imageUrl. Every button, cancel
	 * included, restores alpha to 1 before dismissing the popup.
	 */
	private void ShowPopWindow() {
		View view = getLayoutInflater().inflate(R.layout.pop_share_window,
				null);
		pw = new PopupWindow(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		pw.setFocusable(true); 
        // Final so the click listeners below can reuse the same attributes object to undo the
        // dimming.
        final WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.5f;
        this.getWindow().setAttributes(params);
		pw.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 下方边框栏显示分享信息
		
		TextView tv_weibo =(TextView) view.findViewById(R.id.tv_weibo);
		TextView tv_weixin =(TextView) view.findViewById(R.id.tv_weixin);
		TextView tv_qzone =(TextView) view.findViewById(R.id.tv_qzone);
		Button bt_canecl =(Button)view.findViewById(R.id.bt_canecl);
		
		tv_weibo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharkUtils.share(companyName, imageUrl, getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				pw.dismiss();  
			}
		});
		tv_weixin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharkUtils.share(companyName, imageUrl, getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				pw.dismiss();  
			}
		});
		tv_qzone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharkUtils.share(companyName, imageUrl, getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				pw.dismiss();  
			}
		});
		bt_canecl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				params.alpha = 1f;
				getWindow().setAttributes(params);
				pw.dismiss();  
			}
		});
		
	}
	
}
