/*
 * Shows an exhibitor's description, passed in as the descript HTML extra, in a WebView, and offers
 * a header button that looks the company up by name. The button sends QueryCompanyId with the name
 * extra under key 0. ok then opens EnterpriseinformationActivity2 with the returned id, or shows a
 * toast when the id is empty or the status is not 0. err shows a generic error toast.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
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

public class ExhibitionShopDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Company name from the intent, kept for the lookup request sent when the header button is
	 * tapped.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ex_shop_detail);
		AppManager.getAppManager().addActivity(this);
		String content = getIntent().getStringExtra("descript");
		name = getIntent().getStringExtra("name");
		ImageButton btnBack = (ImageButton) findViewById(R.id.back);
		TextView tvTitle = (TextView) findViewById(R.id.title);
		TextView tvGroup = (TextView) findViewById(R.id.tv_editing);
		tvTitle.setText("参展企业详情");
		tvGroup.setText("企业详情");
		// The right-hand header text is made visible here and serves as the button that opens the
		// company's full details.
		tvGroup.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		tvGroup.setOnClickListener(this);
		WebView wv = (WebView) findViewById(R.id.wv_syn);
		wv.getSettings().setJavaScriptEnabled(true);
		// JavaScript is switched on before the HTML string is loaded, so scripts in the
		// description can run.
		wv.loadDataWithBaseURL("", content,"text/html","utf-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_editing:
				getIdForName();
				break;
		}
	}

	private void getIdForName() {
		// Sends the company name under key 0; the reply returns to ok.
		showProgressDialog(this);
		InternetConfig internetConfig = new InternetConfig();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		internetConfig.setKey(0);
		params.put("companyName", name);
		FastHttpHander.ajaxWebServer("http://appapi.example/OnlineExhibitionWebService.asmx", "QueryCompanyId", params, internetConfig , this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		JSONObject jsonObject = null;
		String content = r.getContentAsString();
		switch (r.getKey()) {
			case 0:
				try {
					jsonObject = new JSONObject(content);
					Log.i("Home", "" + jsonObject);
					int code = jsonObject.optInt("status");
					String message = jsonObject.optString("msg");
					if(code==0){
						String id = jsonObject.optString("data");
						// An empty data field means the server has no id for this name, so a toast
						// is shown instead of opening the details screen.
						if(("").equals(id)){
							ToastUtil.showToast(this, "暂时未收录该企业详细信息");
						}else{
							Intent intent = new Intent();
							intent.putExtra("Enterprise_Id", id);
							intent.setClass(this, EnterpriseinformationActivity2.class);
							startActivity(intent);
						}
					}else{
						// Any nonzero status shows the server's msg text as it is.
						ToastUtil.showToast(this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:

				break;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
}
