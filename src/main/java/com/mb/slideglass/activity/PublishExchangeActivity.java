/*
 * Posts a text message to the exchange board. The publish button first checks login, then trims
 * and validates the text, then sends it to the AddPost method of a web service through
 * FastHttpHander. The reply reaches the @InjectHttpOk or @InjectHttpErr method, and request key 0
 * identifies it. On status 0 the screen returns RESULT_OK to its caller.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交流中心－发布信息
 */
public class PublishExchangeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read only when publish() runs.
	 */
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_publish_exchange);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		TextView tv_publish = (TextView) findViewById(R.id.tv_publish);
		title.setText(getValue(R.string.publish_exchange));
		back.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_publish:
			// When the user is not logged in, only the login screen opens. Nothing is sent, so the
			// user must tap publish again afterwards.
			if (!App.isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				publish();
			}
			break;
		}
	}

	/**
	 * 发布信息
	 */
	private void publish() {
		String content = et_content.getText().toString().trim();
		// Input made only of whitespace trims to empty and is rejected here, before any dialog or
		// request.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_publish_content));
			return;
		}
		// The dialog is dismissed in both ok() and err().
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 is the case that ok() handles.
		config.setKey(0);
		params.put("content", content);
		// No image is attached, so imageURL is always sent as an empty string.
		params.put("imageURL", "");
		// Sends the logged-in user's id; the login check in onClick has already passed.
		params.put("u_Id", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://appapi.example/CommunicationWebService.asmx",
				"AddPost", params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		// Only key 0 is handled; a reply with any other key just dismisses the dialog.
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject json = new JSONObject(r.getContentAsString());
				// The server's msg is shown whatever the status.
				ToastUtil.showToast(getApplicationContext(), json.optString("msg"));
				// Status 0 means success. RESULT_OK lets the list that started this screen reload.
				if (json.optInt("status") == 0) {
					// 返回列表后刷新
					setResult(RESULT_OK, new Intent());
					finish();
				}
			} catch (JSONException e) {
				// If the JSON is malformed, only the stack trace is printed and the screen stays
				// open.
				e.printStackTrace();
			}
			break;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		// A network or HTTP failure shows a generic error and keeps the typed text.
		dismissProgressDialog();
		ToastUtil.showToast(this, R.string.error_text);
	}
}
