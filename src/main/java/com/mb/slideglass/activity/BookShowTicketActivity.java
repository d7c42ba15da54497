/*
 * Books entry tickets for an exhibition, forum or meeting named by the starting intent. It shows
 * the unit price and pre-fills the contact details from the current user. book() requires login,
 * validates the contact, phone and head count, and posts a BookTicket request with the event id
 * and type. On a successful reply ok() parses the returned ticket and opens TicketDetailActivity
 * with it; a non-zero status only shows the server's message. Both response handlers close the
 * progress dialog opened by book().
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
import com.mb.slideglass.bean.ExhibitionTicketBean;
import com.mb.slideglass.bean.User;
import com.mb.slideglass.util.ToastUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预定门票：extra EID 为展会/论坛/会议编号，price 单价，e_type 0 展会、1 论坛、2 会议
 */
public class BookShowTicketActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_name;
    private EditText et_phone;
    private EditText et_count;
    private String eid;
    private String eType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_book_show_ticket);
        AppManager.getAppManager().addActivity(this);

        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("预定门票");
        back.setOnClickListener(this);

        eid = getIntent().getStringExtra("EID");
        eType = getIntent().getStringExtra("e_type");
        // Without an e_type extra the booking is sent as type "0".
        if (eType == null) {
            eType = "0";
        }
        String price = getIntent().getStringExtra("price");
        TextView tv_price = (TextView) findViewById(R.id.tv_count);
        // A price made only of zeros, such as "0", "00" or "0.00", is shown as free. "0.5" does
        // not match, so it is shown with the currency sign and the per-person suffix.
        if (price != null && price.matches("0+(\\.0+)?")) {
            tv_price.setText("免费");
        } else if (!TextUtils.isEmpty(price)) { // 未给出价格时不显示
            tv_price.setText("￥" + price + "/人");
        }

        User user = App.app.getUser_2();
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_count = (EditText) findViewById(R.id.et_count);
        et_name.setText(user.userName);
        et_phone.setText(user.phone);
        // The head count starts at 1, so a single visitor can book without editing it.
        et_count.setText("1");
        findViewById(R.id.tv_book_tickets).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_book_tickets:
                book();
                break;
        }
    }

    private void book() {
        // Login is checked first, so a logged-out user is sent to the login screen before any
        // field is validated.
        if (!App.isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        String name = et_name.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String count = et_count.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(this, "请输入联系人");
            return;
        }
        // The phone must be exactly 11 digits starting with 1, matched over the whole string.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.showToast(this, "请输入正确的手机号");
            return;
        }
        // Accepts 1 to 999 with no leading zero. "1" and "999" pass, while "0", "012" and "1000"
        // are rejected.
        if (!count.matches("[1-9]\\d{0,2}")) {
            ToastUtil.showToast(this, "请输入进场人数");
            return;
        }
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        params.put("u_id", App.app.getUser_2().userid);
        params.put("e_id", eid);
        params.put("e_type", eType);
        params.put("count", count);
        params.put("userName", name);
        params.put("phone", phone);
        FastHttpHander.ajaxWebServer("http://service.example/ExhibitionWebService.asmx", "BookTicket", params, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // Only the key-0 request sent by book() is processed.
        if (r.getKey() != 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(r.getContentAsString());
            if (json.optInt("status") != 0) {
                ToastUtil.showToast(getApplicationContext(), json.optString("msg"));
                return;
            }
            // On success no message is shown; the parsed ticket is passed under UserTicket. This
            // screen is not finished, so Back returns to the form.
            ExhibitionTicketBean t = ExhibitionTicketBean.parse(json.optJSONObject("data"));
            Intent intent = new Intent(this, TicketDetailActivity.class);
            intent.putExtra("UserTicket", t);
            startActivity(intent);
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
