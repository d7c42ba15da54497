/*
 * Logs in a personal or company user by phone number and password through the OnLogin web service.
 * login() validates the fields, then sends the type ("1" for company, "0" otherwise) and the MD5
 * hash of the password. On status 0, ok() stores the user in App and sets the global login flags.
 * It also saves the phone, hashed password, type and login state to shared preferences, signs in
 * to JMessage for chat, and closes. onCreate reads the saved phone back to prefill the next login.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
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
import com.mb.slideglass.util.Md5Tools;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/**
 * 功能描述: 登录（个人、企业），成功后保存用户和登录信息
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_psw;
    private RadioGroup rg_type;
    /**
     * Kept as fields because ok() needs the values that were typed when the request was sent.
     */
    private String phone, password, userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);
        AppManager.getAppManager().addActivity(this);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.login);
        back.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_psw = (EditText) findViewById(R.id.et_psw);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        // Prefills from the phone saved after the last successful login or registration; empty if
        // none was saved.
        et_phone.setText((String) SPUtils.get(this, "手机号", ""));
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Routes the header button through onBackPressed so it gets the same MainActivity
                // handling as the system back key.
                onBackPressed();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPassWordActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 退出登录后进入的登录页，返回时回到主界面
        if ("1".equals(getIntent().getStringExtra("cancel"))) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void login() {
        phone = et_phone.getText().toString().trim();
        password = et_psw.getText().toString().trim();
        // Only the company radio button maps to "1"; the personal button, or no button checked,
        // sends "0".
        userType = rg_type.getCheckedRadioButtonId() == R.id.rb_enterprise ? "1" : "0";
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, getValue(R.string.please_input_phone_number));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(this, getValue(R.string.please_input_password));
            return;
        }
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        map.put("phone", phone);
        map.put("type", userType);
        // The server receives only the MD5 hash, the same form RegisterPSWActivity sends when
        // registering.
        map.put("passWord", Md5Tools.encryption(password));
        FastHttpHander.ajaxWebServer("http://api.slideapp.example/VIPUserInfoWebService.asmx", "OnLogin", map, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        try {
            JSONObject obj = new JSONObject(r.getContentAsString());
            if (obj.optInt("status") == 0) {
                JSONObject jsonObj = obj.optJSONObject("data");
                User user = new User(jsonObj.optString("Id"), jsonObj.optString("UserName"),
                        jsonObj.optString("Phone"), jsonObj.optString("Mail"), jsonObj.optString("Type"),
                        jsonObj.optString("PortraitURL"), jsonObj.optString("Sex"), jsonObj.optString("City"),
                        jsonObj.optString("Integral"));
                // App state is set before finish(), so the screen resumed next sees the logged-in
                // user. For example, LiTiTuActivity's onResume reload then includes the uid.
                App.getInstance().setUser(user);
                App.isLogin = true;
                App.IsCancel = false;
                SPUtils.put(this, "手机号", phone);
                SPUtils.put(this, "密码", Md5Tools.encryption(password));
                SPUtils.put(this, "usertype", userType);
                SPUtils.put(this, "islogin", true);
                // 登录极光IM，用于聊天
                JMessageClient.login(phone, Md5Tools.encryption(password), new BasicCallback() {
                    @Override
                    public void gotResult(int code, String msg) {
                    }
                });
                ToastUtil.showToast(this, getValue(R.string.login_success));
                finish();
            } else {
                // A rejected login clears the saved login flag and shows the server's message.
                SPUtils.put(this, "islogin", false);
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
