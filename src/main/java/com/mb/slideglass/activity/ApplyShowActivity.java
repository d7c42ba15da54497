/*
 * Shows a booth's number, price, exhibition time and company, all taken from the starting intent.
 * It pre-fills the contact name and phone from the current user and submits an ApplyBooth request
 * for that booth. apply() sends the user to the login screen when App.isLogin is false; otherwise
 * it validates the two fields and posts them with the booth id and company name. ok() closes the
 * progress dialog, shows the server's message and finishes on status 0. err() only closes the
 * dialog and shows the generic error.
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
import com.mb.slideglass.bean.User;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请展位：extra EID 为展位编号，BoothNumber、Price、ExhibitionTime、CompanyName 用于显示
 */
public class ApplyShowActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name;
    private EditText et_phone;
    /**
     * Booth id from the EID extra, sent to the server as bid.
     */
    private String boothId;
    /**
     * Kept in a field because it is both displayed and sent back as companyName.
     */
    private String companyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_show);
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("申请展位");
        back.setOnClickListener(this);

        Intent intent = getIntent();
        boothId = intent.getStringExtra("EID");
        companyName = intent.getStringExtra("CompanyName");
        ((TextView) findViewById(R.id.tv_number)).setText(intent.getStringExtra("BoothNumber"));
        ((TextView) findViewById(R.id.tv_count)).setText("￥" + intent.getStringExtra("Price"));
        ((TextView) findViewById(R.id.tv_time)).setText(intent.getStringExtra("ExhibitionTime"));
        ((TextView) findViewById(R.id.tv_commpany_name)).setText(companyName);

        // The user's details only pre-fill the fields; apply() sends whatever the user leaves in
        // them.
        User user = App.app.getUser_2();
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_name.setText(user.userName);
        et_phone.setText(user.phone);
        findViewById(R.id.tv_apply_show).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_apply_show:
                apply();
                break;
        }
    }

    private void apply() {
        // Login is checked before validation, so a logged-out user goes to the login screen
        // without any field being checked and without a request being sent.
        if (!App.isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入联系人");
            return;
        }
        // Requires exactly 11 digits starting with 1, matched against the whole string.
        // 13800000000 passes, while 23800000000 or +8613800000000 is rejected.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            return;
        }
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        params.put("uid", App.app.getUser_2().userid);
        params.put("bid", boothId);
        params.put("companyName", companyName);
        params.put("contact", name);
        params.put("phone", phone);
        FastHttpHander.ajaxWebServer("http://api.exhibitions.example/ExhibitionWebService.asmx", "ApplyBooth", params,
                config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // Only the request tagged with key 0 in apply() is handled. A reply with another key is
        // ignored once the dialog is closed.
        if (r.getKey() != 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(r.getContentAsString());
            ToastUtil.showToast(getApplicationContext(), json.optString("msg"));
            if (json.optInt("status") == 0) {
                finish();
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
}
