/*
 * First registration step: collects the user type, an optional enterprise name, email, phone and
 * SMS code, validates them, and passes them to RegisterPSWActivity. Tapping the type field opens a
 * popup that sets u_type to "0" or "1" and shows or hides the enterprise-name row. Requesting a
 * code validates the phone, calls the SMS service with key 0, and on success starts TimeCount, a
 * 60-second countdown that keeps the code button disabled. The agreement checkbox starts checked
 * and is then set from the result of the agreement screen.
 */
package com.mb.slideglass.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * 描述：	     注册第一步
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the agreement screen; onActivityResult checks it before reading the result.
     */
    private static final int REQUSTCODE = 1;
    private TextView tv_next, tv_getcode, tv_xieyi;
    private EditText et_geren, et_phone, et_email, et_qiye_name, et_code;
    private TextView title;
    private ImageButton back;
    private LinearLayout ll_qiye;
    private String identity;
    /**
     * Sent as the "type" extra: "0" by default and after choosing personal, "1" after choosing
     * enterprise in the popup.
     */
    private String u_type = "0";//用户类型
    CheckBox cb_ok;
    private boolean is_ok;
    /**
     * Snapshots of the inputs, taken on each next tap; phone is also refreshed before a code
     * request, so getCode sends the current number.
     */
    private String qiye_name, email, phone, code;
    private TimeCount timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);
        AppManager.getAppManager().addActivity(this);
        init();
    }

    /**
     * 控件初始化
     */
    private void init() {
        back = (ImageButton) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        et_geren = (EditText) findViewById(R.id.et_geren);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        ll_qiye = (LinearLayout) findViewById(R.id.ll_qiye);
        et_qiye_name = (EditText) findViewById(R.id.et_qiye_name);
        et_code = (EditText) findViewById(R.id.et_code);
        cb_ok = (CheckBox) findViewById(R.id.cb_ok);
        // The agreement starts as accepted; onActivityResult can clear it.
        cb_ok.setChecked(true);
        title.setText(getValue(R.string.register));
        back.setOnClickListener(this);
        et_geren.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_next:
                // Checks run in this order, and the first failure shows a toast and returns:
                // enterprise name, email, phone, code, agreement.
                is_ok = cb_ok.isChecked();
                identity = et_geren.getText().toString().trim();//获取类型
                qiye_name = et_qiye_name.getText().toString().trim();//获取企业名称
                email = et_email.getText().toString().trim();//邮箱
                phone = et_phone.getText().toString().trim();
                code = et_code.getText().toString().trim();
                // The enterprise name is required only when the type field shows the enterprise
                // label; for a personal user an empty name is still passed on.
                if (identity.equals(getValue(R.string.enterprise))) {
                    if (qiye_name.equals("")) {
                        ToastUtil.showToast(RegisterActivity.this, getValue(R.string.Please_input_name_enterprise), Toast.LENGTH_SHORT);
                        return;
                    }
                }
                if (!email.matches("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                    ToastUtil.showToast(RegisterActivity.this, getValue(R.string.please_input_email_correct), Toast.LENGTH_SHORT);
                    return;
                }
                // Requires 11 digits: one of the listed 3-digit prefixes followed by 8 digits.
                // "13812345678" passes, while "15412345678" fails because the class after 15
                // excludes 4.
                if (!phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0-9])|(14[0-9])|(19[0-9])|(16[0-9]))\\d{8}$")) {
                    ToastUtil.showToast(RegisterActivity.this, getValue(R.string.please_input_phone_number_correct), Toast.LENGTH_SHORT);
                    return;
                }
                // Only emptiness is checked at this step.
                if (code.equals("")) {
                    ToastUtil.showToast(RegisterActivity.this, getValue(R.string.please_input_message_code), Toast.LENGTH_SHORT);
                    return;
                }

                if (!is_ok) {
                    ToastUtil.showToast(RegisterActivity.this, getValue(R.string.please_agree_agreement), Toast.LENGTH_SHORT);
                    return;
                }
                // Nothing is sent to the server at this step; every value travels as an Intent
                // extra to the password screen, and this activity stays open.
                Intent intent = new Intent();
                intent.putExtra("phone", phone);//电话号码
                intent.putExtra("email", email);//邮箱
                intent.putExtra("qiye_name", qiye_name);//企业名称
                intent.putExtra("type",u_type);
                intent.putExtra("code", code);//验证码，由服务器核对
                intent.setClass(this, RegisterPSWActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_getcode:
                phone = et_phone.getText().toString().trim();
                // Empty and malformed numbers get different messages; the same pattern as the
                // next-step check applies.
                if (phone.equals("")) {
                    ToastUtil.showToast(RegisterActivity.this, getValue(R.string.please_input_phone_number), Toast.LENGTH_SHORT);
                    return;
                } else if (!phone.matches("^((13[0-9])|(15[^4,\\D])|(18[0,1-9])|(17[0-9])|(14[0-9])|(19[0-9])|(16[0-9]))\\d{8}$")) {
                    ToastUtil.showToast(RegisterActivity.this, getValue(R.string.please_input_phone_number_correct), Toast.LENGTH_SHORT);
                    return;
                }

                getCode();
                break;
            case R.id.tv_xieyi:
                Intent intent1 = new Intent(getApplicationContext(), AgreementAvtivity.class);
                // Opened for a result, so the agreement choice can set the checkbox.
                startActivityForResult(intent1, REQUSTCODE);
                break;
            case R.id.et_geren:
                showPopWindow(v);
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void getCode() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        hashMap.put("mobile", phone);
        // Key 0 routes the reply to the only branch of ok; type "1" is sent along with the mobile
        // number.
        hashMap.put("type", "1");
        FastHttpHander.ajaxWebServer("http://appapi.glassmall.example/SendSMSWebService.asmx", "PostRequest", hashMap, config, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUSTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result changes the box. It follows the "agreemet" boolean extra and
                // becomes unchecked when the extra is missing; any other result leaves it as it
                // was.
                if (data.getBooleanExtra("agreemet", false)) {
                    cb_ok.setChecked(true);
                } else {
                    cb_ok.setChecked(false);
                }

            }
        }
    }

    /**
     * 选择用户类型
     */

    private void showPopWindow(View v) {
        View vi = this.getLayoutInflater().inflate(R.layout.pop_window, null);
        final PopupWindow popupWindow = new PopupWindow(vi, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with focusable lets touches outside the popup and the back key
        // close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(v);
        final TextView pop_geren = (TextView) vi.findViewById(R.id.pop_geren);
        final TextView pop_qiye = (TextView) vi.findViewById(R.id.pop_qiye);
        pop_geren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing personal hides the enterprise row; a name typed there earlier stays in
                // et_qiye_name and is still read on next.
                u_type = "0";
                et_geren.setText(pop_geren.getText().toString());
                ll_qiye.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });
        pop_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击企业
                u_type = "1";
                et_geren.setText(pop_qiye.getText().toString());
                ll_qiye.setVisibility(View.VISIBLE);
                // Moves focus into the enterprise-name field so the user can type straight away.
                et_qiye_name.setFocusable(true);
                et_qiye_name.setFocusableInTouchMode(true);
                et_qiye_name.requestFocus();
                popupWindow.dismiss();
            }
        });
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        String content = r.getContentAsString();
        int key = r.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject object = new JSONObject(content);
                    int status = object.optInt("status");
                    String msg = object.optString("msg");
                    Log.i("Home", "status=" + status);
                    // Only a zero status starts the countdown; otherwise the server message is
                    // shown and the button stays usable.
                    if (status == 0) {
                        timer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                        timer.start();// 开始计时

                    } else {
                        ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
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
        // A network failure only shows a toast and starts no countdown, so the code can be
        // requested again at once.
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    /*定义一个倒计时的内部类*/
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label and re-enables the button once the 60 seconds have
            // elapsed.
            tv_getcode.setText(getValue(R.string.get_message_code));
            tv_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on every tick keeps the button blocked for the whole countdown.
            tv_getcode.setClickable(false);
            // Integer division of the remaining time: 45500 ms left shows "45秒".
            tv_getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
