/*
 * Shows one demand record fetched from a web service and lets the user call its phone number or
 * copy its contact handle. onCreate reads the record id from the intent extra "id", binds the
 * views and calls initData, which posts a GetNeedsDetail request tagged with key 0. The HTTP
 * library then calls either ok or err. ok fills the text views and keeps phone and weChatNo in
 * fields, and onViewClicked later reads those fields, so its call and copy actions depend on a
 * successful reply having arrived first.
 */
package com.mb.slideglass.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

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

public class DemandDetailActivity extends BaseActivity {

    /**
     * Assigned by the generated binder during ButterKnife.bind, and left package-private so that
     * the binder can write them.
     */
    TextView tvPudName;
    TextView tvDetail;
    TextView tvUsername;
    TextView tvArea;
    TextView tvEmail;
    TextView tvPhone;
    LinearLayout llPhone;
    TextView tvWechat;
    LinearLayout llWechat;

    /**
     * Record id taken from the launching intent and sent as the request's only parameter.
     */
    private String id;
    /**
     * Stays null until ok has parsed a reply with status 0.
     */
    private String phone;
    private String weChatNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_detail);

        // Has to follow setContentView, because the binder looks its views up in the inflated
        // layout.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        id = getIntent().getStringExtra("id");

        initHeader();
        initData();
    }

    private void initData() {
        showProgressDialog(this);
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags the request so that ok can match the reply in its switch.
        config.setKey(0);
        maps.put("id", id);
        FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ExhibitionWebService.asmx", "GetNeedsDetail",
                maps, config, this);
    }

    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.details_requirements));
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        String content = r.getContentAsString();
        switch (r.getKey()) {
            case 0:
                try {
                    JSONObject obj = new JSONObject(content);
                    int flag = obj.optInt("status");
                    if (flag == 0) {
                        JSONObject data = obj.optJSONObject("data");
                        String pudName = data.optString("PudName");
                        String area = data.optString("Area");
                        weChatNo = data.optString("WeChatNo");
                        String email = data.optString("Email");
                        String contact = data.optString("Contact");
                        // phone and weChatNo are kept in fields because the click handlers need
                        // them after this method returns.
                        phone = data.optString("Phone");
                        String remark = data.optString("PudRemark");

                        tvPudName.setText(pudName);
                        tvDetail.setText(remark);
                        tvUsername.setText(getValue(R.string.contacts) + "：" + contact);
                        tvArea.setText(getValue(R.string.area_business) + "：" + area);
                        tvEmail.setText(getValue(R.string.email) + "：" + email);
                        tvPhone.setText(getValue(R.string.contact_number) + "：" + phone);
                        tvWechat.setText(getValue(R.string.wechat) + "：" + weChatNo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_phone:
                // ACTION_CALL dials at once and is chosen only when CALL_PHONE is granted.
                // Otherwise ACTION_DIAL opens the dialer with the number filled in, which needs no
                // permission.
                Intent call = new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(call);
                break;
            case R.id.ll_wechat:
                // Uses android.text.ClipboardManager, whose setText and getText work on plain
                // text; the toast reads the text back from the clipboard and trims it.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(weChatNo);
                ToastUtil.showToast(DemandDetailActivity.this, getValue(R.string.copied) + ":" + cm.getText().toString().trim());
                break;
        }
    }
}
