/*
 * Shows the introduction of one sub-exhibition as HTML. onCreate reads the id extra, sets up the
 * header and sends GetEMeetingSubExhibi with that id under key 0. ok renders the data field of a
 * status-0 reply in the WebView. err hides the progress dialog and shows an error toast.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionSurveyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept as a field because the page is filled only when the reply arrives in ok.
	 */
	private WebView wv;
	/**
	 * Sub-exhibition id; it starts as an empty string until onCreate replaces it with the intent
	 * extra.
	 */
	private String id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exhibition_survey);
		AppManager.getAppManager().addActivity(this);
		id=this.getIntent().getStringExtra("id");
		wv = (WebView) findViewById(R.id.wv);
		// The header is set up before the request, so the back button works while the page loads.
		initHeader();
		initListView();
	}

	private void initListView() {

		showProgressDialog(this);
		InternetConfig internetConfig =new InternetConfig();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		internetConfig.setKey(0);
		params.put("id", id);
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetEMeetingSubExhibi", params, internetConfig , this);
	}
	private void initHeader() {
		ImageButton btnBack = (ImageButton) findViewById(R.id.back);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getValue(R.string.exhibition_survey));
		btnBack.setOnClickListener(this);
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

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		JSONObject jsonObject = null;
		String content = r.getContentAsString();
		switch (r.getKey()) {
			case 0:		//分展介绍
				try {
					jsonObject = new JSONObject(content);
					Log.i("Home", "" + jsonObject+"```");
					int code = jsonObject.optInt("status");
					// Any other status leaves the WebView empty and shows no message.
					if(code==0){
						wv.getSettings().setJavaScriptEnabled(true);
						String html = jsonObject.optString("data");
						// The HTML string from the reply is rendered directly, with an empty base
						// URL and UTF-8 encoding, after JavaScript has been switched on.
						wv.loadDataWithBaseURL("", html, "text/html","utf-8",null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}

	}
	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();

		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
}
