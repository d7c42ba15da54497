/*
 * Collects a project's investment details from seven text fields and submits them to the
 * AddSupplyInfo method of a web service. release() requires project name, contact and phone,
 * checked in that order, and stops at the first one that is empty. Brand, area, company and remark
 * may be blank. The reply reaches the @InjectHttpOk or @InjectHttpErr method, matched by request
 * key 0, and the screen closes when the server reports status 0.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
 * 供需－发布招商信息
 */
public class ReleaseInvestmentActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_name;
	private EditText et_brand;
	private EditText et_area;
	private EditText et_company;
	private EditText et_contact;
	private EditText et_phone;
	private EditText et_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_release_investment);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		et_name = (EditText) findViewById(R.id.et_name);
		et_brand = (EditText) findViewById(R.id.et_brand);
		et_area = (EditText) findViewById(R.id.et_area);
		et_company = (EditText) findViewById(R.id.et_company);
		et_contact = (EditText) findViewById(R.id.et_contact);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_remark = (EditText) findViewById(R.id.et_remark);
		Button bt_release = (Button) findViewById(R.id.bt_release);
		bt_release.setOnClickListener(this);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.release_investment));
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_release:
			release();
			break;
		}
	}

	/**
	 * Returns the trimmed text, so a field holding only spaces counts as empty. Every read in
	 * release() goes through this helper.
	 */
	private String text(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * 发布招商
	 */
	private void release() {
		// Only the first missing required field gets a toast. For example, if both name and phone
		// are empty, only the name prompt appears.
		if (TextUtils.isEmpty(text(et_name))) {
			ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_project_name));
			return;
		}
		if (TextUtils.isEmpty(text(et_contact))) {
			ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_contacts));
			return;
		}
		if (TextUtils.isEmpty(text(et_phone))) {
			ToastUtil.showToast(getApplicationContext(), getValue(R.string.please_input_contact_number));
			return;
		}
		// Both callbacks dismiss this dialog.
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 matches the single case in ok().
		config.setKey(0);
		// The current user's id is sent as uid.
		params.put("uid", App.app.getUser_2().userid);
		params.put("pudName", text(et_name));
		params.put("imageURL", "");
		params.put("investmentArea", text(et_area));
		params.put("brand", text(et_brand));
		// The company field travels under the key creater.
		params.put("creater", text(et_company));
		params.put("contact", text(et_contact));
		params.put("phone", text(et_phone));
		// Optional fields left blank are sent as empty strings.
		params.put("pudRemark", text(et_remark));
		FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ExhibitionWebService.asmx",
				"AddSupplyInfo", params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		// Replies with keys other than 0 only dismiss the dialog.
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject json = new JSONObject(r.getContentAsString());
				ToastUtil.showToast(getApplicationContext(), json.optString("msg"));
				// On success the screen just closes. No result is set for the caller.
				if (json.optInt("status") == 0) {
					finish();
				}
			} catch (JSONException e) {
				// Malformed JSON is only logged, and the form stays open.
				e.printStackTrace();
			}
			break;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Transport failures show a generic error and keep the input.
		dismissProgressDialog();
		ToastUtil.showToast(this, R.string.error_text);
	}
}
