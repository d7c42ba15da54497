/*
 * Second registration step: the user sets a password and the account is created through the
 * Register web service. The phone, e-mail, company name, user type and verification code come from
 * intent extras set by the previous step. onClick validates the two password fields, and
 * register() sends everything with the password MD5-hashed. On success, ok() saves the phone for
 * LoginActivity to prefill, closes the first registration step and opens the login screen.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.Md5Tools;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * 描述：	     注册第二步：设置密码并注册，extra: phone、email、qiye_name、type
 */
public class RegisterPSWActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_psw, et_again_psw;
    /**
     * Copied from the intent extras in onCreate; qiye_name may be null or empty.
     */
    private String phone, email, qiye_name, u_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_psw);
        AppManager.getAppManager().addActivity(this);
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
        qiye_name = getIntent().getStringExtra("qiye_name");
        u_type = getIntent().getStringExtra("type");
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.set_password));
        back.setOnClickListener(this);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_again_psw = (EditText) findViewById(R.id.et_again_psw);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_register:
                String psw = et_psw.getText().toString().trim();
                String again_psw = et_again_psw.getText().toString().trim();
                // Requires 6 to 16 ASCII letters or digits. For example, "abc12" fails at 5
                // characters and "abc123" passes; any symbol or space fails.
                if (!psw.matches("^[a-zA-Z0-9]{6,16}+$")) {
                    ToastUtil.showToast(this, getValue(R.string.please_input_password), Toast.LENGTH_SHORT);
                    return;
                }
                // Checked after the format test, so an empty confirmation gets its own prompt
                // before the mismatch check.
                if ("".equals(again_psw)) {
                    ToastUtil.showToast(this, getValue(R.string.please_input_password_again), Toast.LENGTH_SHORT);
                    return;
                }
                if (!again_psw.equals(psw)) {
                    ToastUtil.showToast(this, getValue(R.string.two_inconsistent_password_input), Toast.LENGTH_SHORT);
                    return;
                }
                // Only the hash is passed on; the plain password is not kept in a field.
                register(Md5Tools.encryption(psw));
                break;
        }
    }

    /**
     * 注册：密码MD5加密
     */
    private void register(String psw) {
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        map.put("phone", phone);
        map.put("mail", email);
        map.put("type", u_type);
        // Falls back to the phone as user name when no company name was given.
        map.put("userName", TextUtils.isEmpty(qiye_name) ? phone : qiye_name);
        // A null name becomes an empty string, so the companyName parameter always carries a
        // value.
        map.put("companyName", qiye_name == null ? "" : qiye_name);
        map.put("passWord", psw);
        // The verification code is read from the extras at send time rather than in onCreate.
        map.put("code", getIntent().getStringExtra("code"));
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/VIPUserInfoWebService.asmx", "Register", map, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        try {
            JSONObject obj = new JSONObject(r.getContentAsString());
            if (obj.optInt("status") == 0) {
                SPUtils.put(this, "手机号", phone);
                ToastUtil.showToast(this, getValue(R.string.register_success));
                // Closes the first registration screen so that going back from the login screen
                // does not land on it.
                AppManager.getAppManager().finishActivity(RegisterActivity.class);
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                ToastUtil.showToast(this, obj.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        ToastUtil.showToast(this, R.string.error_text);
    }
}
