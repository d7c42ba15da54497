/*
 * Collects a consignee name, phone and detailed address and checks that none is blank. It then
 * sends them, with the current user's id and a default-address flag, as the AddAddressInfo
 * web-service call. The reply comes back through the annotated ok() or err() methods, and both
 * close the progress dialog opened by save(). The screen closes only when the server reports
 * status 0. Otherwise it stays open with the server's message shown, so the user can correct the
 * form and send it again.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
 * 新增收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name, et_phone, et_address;
	private CheckBox cb_default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_address);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_address = (EditText) findViewById(R.id.et_address);
		cb_default = (CheckBox) findViewById(R.id.cb_default);
		findViewById(R.id.bt_save).setOnClickListener(this);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("新增收货地址");
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_save:
			save();
			break;
		default:
			break;
		}
	}

	/**
	 * Validation stops at the first blank field, checked in the order name, phone, address, so
	 * only one message appears at a time. Values are trimmed first, so input of only spaces counts
	 * as blank. No format check is made on the phone here.
	 */
	private void save() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String address = et_address.getText().toString().trim();
		if (name.length() == 0) {
			ToastUtil.showToast(this, "请输入收货人姓名", Toast.LENGTH_SHORT);
			return;
		}
		if (phone.length() == 0) {
			ToastUtil.showToast(this, "请输入联系电话", Toast.LENGTH_SHORT);
			return;
		}
		if (address.length() == 0) {
			ToastUtil.showToast(this, "请输入详细地址", Toast.LENGTH_SHORT);
			return;
		}
		// The dialog opens only after validation passes, so a rejected form never leaves a dialog
		// open.
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("uid", App.app.getUser_2().userid);
		params.put("name", name);
		params.put("phone", phone);
		params.put("address", address);
		// The checkbox is sent as "1" when ticked and "0" otherwise.
		params.put("isDefault", cb_default.isChecked() ? "1" : "0");
		FastHttpHander.ajaxWebServer("http://appapi.example/ShoopingWebService.asmx",
				"AddAddressInfo", params, config, this);
	}

	/**
	 * The server's msg is shown whatever the status. A body that is not JSON is only logged, which
	 * leaves the screen open with the dialog already closed.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		try {
			JSONObject object = new JSONObject(r.getContentAsString());
			ToastUtil.showToast(getApplicationContext(), object.optString("msg"), Toast.LENGTH_SHORT);
			if (object.optInt("status") == 0) {
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A failed request shows the generic error string and keeps the form as filled, so the user
	 * can retry.
	 */
	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
}
