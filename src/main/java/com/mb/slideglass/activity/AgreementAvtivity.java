/*
 * Shows the registration agreement text fetched from a configuration web service and lets the user
 * accept or decline it. onCreate wires the buttons and sends a parameterless request keyed 0, and
 * ok() puts the returned data string into tv_protocol on status 0. Accept and decline both finish
 * with RESULT_OK and a boolean extra under the AGREEMET key, so the starting activity must read
 * that flag, not the result code, to tell them apart.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementAvtivity extends BaseActivity implements View.OnClickListener{
	/**
	 * This is the key of the boolean extra returned to the starting activity by both buttons.
	 */
	private static final String AGREEMET = "agreemet";
	private static final String NOT_AGREEMET ="not_agreemet";
	private TextView tv_protocol;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_agreement);
		AppManager.getAppManager().addActivity(this);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		Button btNotAgree=(Button) findViewById(R.id.btn_not_agree_agreement);
		Button btAgree=(Button) findViewById(R.id.btn_agree_agreement);
		title.setText(getValue(R.string.registration_agreement_title));
		btNotAgree.setOnClickListener(this);
		btAgree.setOnClickListener(this);
		back.setOnClickListener(this);
		tv_protocol = (TextView) findViewById(R.id.tv_protocol);
		initInfo();
	}
	private void initInfo() {
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		String url = "http://service.example/ConfigWebService.asmx";
		String method = "GetRegAgreementInfo";
		FastHttpHander.ajaxWebServer(url, method,  config, this);
	}
	@Override
	public void onClick(View v) {

	// Back finishes without calling setResult, so the starting activity gets RESULT_CANCELED and
	// no extra, unlike the two buttons.
	Intent intent = new Intent();
	switch (v.getId()) {
	case R.id.btn_not_agree_agreement:
		intent.putExtra(AGREEMET, false);
		setResult(RESULT_OK,intent);
		finish();
		break;
		case R.id.btn_agree_agreement:
			intent.putExtra(AGREEMET, true);
			setResult(RESULT_OK,intent);
			finish();
			break;
	case R.id.back:
		finish();
		break;
		}
	 }
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		String content = r.getContentAsString();
		JSONObject json;
		if (r.getKey() == 0) {
			try {
				json = new JSONObject(content);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				// The data field is the agreement text itself; optString yields an empty string if
				// it is absent.
				String protocol = json.optString("data");
				// With any other status the text view keeps its layout contents.
				if (status == 0) {
					tv_protocol.setText(protocol);
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
	@InjectHttpErr
	private void err(ResponseEntity r) {
		// On failure only a toast is shown; the agreement text is not loaded.
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
}
