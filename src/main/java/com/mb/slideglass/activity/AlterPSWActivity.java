/*
 * Changes the signed-in user's password. onClick validates the three fields and hashes the old and
 * repeated new password with Md5Tools.encryption. initInfo then sends both hashes with the user id
 * in one request keyed 0. On a status-0 reply, ok() closes the activities tracked by AppManager,
 * clears the login flag in memory and in SPUtils storage, and opens LoginActivity. Other statuses
 * only show the server message.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.mb.slideglass.util.Md5Tools;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPSWActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_old_psw;
	private EditText et_psw;
	private EditText et_again_psw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_alter_psw);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initView();
	}

	private void initView() {
		et_old_psw = (EditText) findViewById(R.id.et_old_psw);
		et_psw = (EditText) findViewById(R.id.et_psw);
		et_again_psw = (EditText) findViewById(R.id.et_again_psw);
		Button bt_alter = (Button) findViewById(R.id.bt_alter);
		bt_alter.setOnClickListener(this);
		
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.change_password));
		
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_alter:
			String old_psw = et_old_psw.getText().toString().trim();
			String psw = et_psw.getText().toString().trim();
			String again_psw = et_again_psw.getText().toString().trim();

			// Each password must be 6 to 16 ASCII letters or digits after trimming. For example,
			// "abc12" (5 characters) or "abc_123" fails. The old and new fields share the same
			// toast.
			if (!old_psw.matches("^[a-zA-Z0-9]{6,16}+$")) {
				ToastUtil.showToast(this, getValue(R.string.please_input_password), Toast.LENGTH_SHORT);
				return;
			}
			if (!psw.matches("^[a-zA-Z0-9]{6,16}+$")) {
				ToastUtil.showToast(this, getValue(R.string.please_input_password), Toast.LENGTH_SHORT);
				return;
			}
			// An empty confirmation gets its own message here; otherwise the format check below
			// would reject it with the generic one.
			if ("".equals(again_psw)) {
				ToastUtil.showToast(this, getValue(R.string.please_input_password_again), Toast.LENGTH_SHORT);
				return;
			}
			if (!again_psw.matches("^[a-zA-Z0-9]{6,16}+$")) {
				ToastUtil.showToast(this, getValue(R.string.please_input_password), Toast.LENGTH_SHORT);
				return;
			}
			// This check comes last, so a mismatch is reported only when both new entries are
			// valid on their own.
			if (!again_psw.equals(psw)) {
				ToastUtil.showToast(this, getValue(R.string.two_inconsistent_password_input), Toast.LENGTH_SHORT);
				return;
			}
			
			// again_psw equals psw at this point, so either could serve as the new password.
			initInfo(Md5Tools.encryption(old_psw), Md5Tools.encryption(again_psw));
			
			break;
		}

	}

	private void initInfo(String old_psw, String again_psw) {
		showProgressDialog(this);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		// LinkedHashMap keeps the parameters in insertion order: user id, old hash, new hash.
		maps.put("u_Id", App.app.getUser_2().userid);
		maps.put("olPass", old_psw);
		maps.put("newPass", again_psw);
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		String url = "http://service.example/VIPUserInfoWebService.asmx";
		String method = "UpdatePass";
		FastHttpHander.ajaxWebServer(url, method, maps, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		if (r.getKey() == 0) {
			JSONObject json;
			try {
				json = new JSONObject(content);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				if (status == 0) {
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
					// Activities registered with AppManager, including this one from onCreate, are
					// finished before the login state is reset and LoginActivity is started.
					AppManager.getAppManager().finishAllActivity();
					App.isLogin= false	;	
					Intent intent = new Intent();
					// LoginActivity receives cancel set to "1" along with the cleared islogin
					// preference.
					intent.putExtra("cancel", "1");
					SPUtils.put(this, "islogin", false);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}else {
					// On failure the server's msg is shown and the user stays on this screen to
					// retry.
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

}
