/*
 * Loads and edits a company user's profile through one web service, using two calls. On open,
 * initInfo calls GetUserInfo with request key 0, and save calls UpdateUserInfo with key 1. ok
 * tells the replies apart by that key. It fills the form from the first; after a successful update
 * it copies the new name, mail and city into the cached User and closes.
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
import com.mb.slideglass.bean.User;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业用户的资料：企业名称、联系人、邮箱、所在城市
 */
public class PersonInfoTwoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The read and the update both go to this endpoint; only the method name differs.
	 */
	private static final String URL = "http://appapi.service.example/VIPUserInfoWebService.asmx";

	/**
	 * The phone is shown read-only, and save never sends it back.
	 */
	private TextView tv_phone;
	private EditText et_company, et_name, et_mail, et_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_info_two);
		AppManager.getAppManager().addActivity(this);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.company_info));
		back.setOnClickListener(this);

		tv_phone = (TextView) findViewById(R.id.tv_phone);
		et_company = (EditText) findViewById(R.id.et_company);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mail = (EditText) findViewById(R.id.et_mail);
		et_city = (EditText) findViewById(R.id.et_city);
		((Button) findViewById(R.id.bt_submit)).setOnClickListener(this);
		initInfo();
	}

	private void initInfo() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		// The id of the user cached in App, so this screen expects a user to be logged in already.
		map.put("id", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer(URL, "GetUserInfo", map, config, this);
	}

	private void save() {
		String company = et_company.getText().toString().trim();
		String mail = et_mail.getText().toString().trim();
		if (TextUtils.isEmpty(company)) {
			ToastUtil.showToast(this, getValue(R.string.please_input_company_name));
			return;
		}
		if (!TextUtils.isEmpty(mail) && !mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			ToastUtil.showToast(this, getValue(R.string.mail_format_error));
			return;
		}
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		map.put("id", App.app.getUser_2().userid);
		map.put("companyName", company);
		map.put("userName", et_name.getText().toString().trim());
		map.put("mail", mail);
		map.put("city", et_city.getText().toString().trim());
		FastHttpHander.ajaxWebServer(URL, "UpdateUserInfo", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		try {
			JSONObject json = new JSONObject(r.getContentAsString());
			// The status is read once and used by both branches below.
			int status = json.optInt("status");
			switch (r.getKey()) {
			case 0:
				// A failed read leaves the fields as the layout set them, with no message.
				if (status == 0) {
					JSONObject data = json.optJSONObject("data");
					tv_phone.setText(data.optString("Phone"));
					et_company.setText(data.optString("CompanyName"));
					et_name.setText(data.optString("UserName"));
					et_mail.setText(data.optString("Mail"));
					et_city.setText(data.optString("City"));
				}
				break;
			case 1:
				// The server's msg is shown for every update reply, whether it succeeded or not.
				ToastUtil.showToast(this, json.optString("msg"));
				if (status == 0) {
					// The cached User is updated from the form fields rather than from the reply,
					// so it holds exactly what was sent.
					User user = App.app.getUser_2();
					user.userName = et_name.getText().toString().trim();
					user.mail = et_mail.getText().toString().trim();
					user.city = et_city.getText().toString().trim();
					App.app.setUser(user);
					finish();
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_submit:
			save();
			break;
		default:
			break;
		}
	}
}
