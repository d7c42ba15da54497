/*
 * Shows the details of one meeting, chosen by the "mid" extra of the launching Intent. onCreate
 * binds the header and views, then initPort sends a GetMeetingDetail web-service request tagged
 * with MESSAGE_INFO_OK, and the reply arrives in ok or err. ok fills the text fields and the image
 * and stores name, imageURL and id. The share button and ticket booking read those three fields
 * later, and until a successful reply has arrived they are still null.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TradesCouncilActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bound once in initView and written only by ok when a reply with a data object arrives.
     */
    private TextView tv_name, tv_time, tv_book_tickets, tv_address, firm_name, tv_url, tv_deail_name, tv_product_present, tv_unit;
    private ImageView iv_image;
    /**
     * Set as the key of the request's InternetConfig and read back in ok, so ok handles only
     * replies carrying this key (value 0).
     */
    private final static int MESSAGE_INFO_OK = 0x0000;
    /**
     * mid comes from the Intent and is the only request parameter, while imageURL, id and name are
     * filled from the reply in ok.
     */
    private String mid, imageURL, id, name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_trades_council);
        AppManager.getAppManager().addActivity(this);
        // Must be read before initPort runs, because the request sends it, and it is null if the
        // extra is absent.
        mid = getIntent().getStringExtra("mid");
        initHeader();
        initView();
        // The request goes out last, after initView, because ok writes into the views that
        // initView looks up.
        initPort();
    }

    /**
     * Shows the progress dialog that ok or err dismisses, and the LinkedHashMap keeps its
     * parameters in insertion order.
     */
    private void initPort() {
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        internetConfig.setKey(MESSAGE_INFO_OK);
        map.put("mid", mid);
        // The call is asynchronous, and the @InjectHttpOk and @InjectHttpErr methods of the target
        // object passed last receive the response.
        FastHttpHander.ajaxWebServer("http://appapi.exhibition-service.example/ExhibitionWebService.asmx","GetMeetingDetail", map, internetConfig, this);
    }

    private void initHeader() {
        // The header's search button is reused as a share button: it is made visible, given the
        // share drawable and description, and handled by the R.id.search case in onClick.
        ImageButton share = (ImageButton) findViewById(R.id.search);
        ImageButton imgBack = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("行业会议");
        share.setVisibility(View.VISIBLE);
        share.setBackgroundResource(R.drawable.share);
        share.setContentDescription(getString(R.string.share));
        share.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void initView() {
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_address = (TextView) findViewById(R.id.tv_address);
        firm_name = (TextView) findViewById(R.id.firm_name);
        tv_url = (TextView) findViewById(R.id.tv_url);
        tv_deail_name = (TextView) findViewById(R.id.tv_deail_name);
        tv_product_present = (TextView) findViewById(R.id.tv_product_present);
        tv_book_tickets = (TextView) findViewById(R.id.tv_book_tickets);
        tv_unit.setOnClickListener(this);
        tv_book_tickets.setOnClickListener(this);
        // tv_unit and tv_book_tickets act as a pair of tabs, and onClick selects one and deselects
        // the other, starting with tv_unit.
        tv_unit.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unit:
                tv_unit.setSelected(true);
                tv_book_tickets.setSelected(false);
                break;
            case R.id.tv_book_tickets:
                // A user who is not logged in is sent to LoginActivity, and the return skips the
                // tab change, so the booking tab stays unselected.
                if (!App.isLogin) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }
                tv_book_tickets.setSelected(true);
                tv_unit.setSelected(false);
                Intent intent = new Intent();
                // id comes from the last successful reply in ok, and it is sent together with the
                // fixed "e_type" value "2".
                intent.putExtra("EID",id);
                intent.putExtra("e_type", "2");
                intent.setClass(this, BookShowTicketActivity.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Shares the name and image URL taken from the last successful reply.
                SharkUtils.share(name,imageURL,getApplicationContext());
                break;
            default:
                break;
        }
    }

    /**
     * Dims the activity to alpha 0.5 and shows the share layout at the bottom of the screen. Each
     * of its four buttons sets alpha back to 1 before dismissing the popup, and the three platform
     * buttons all make the same SharkUtils.share call.
     */
    private void ShowPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_share_window, null);
        final PopupWindow popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // dim the activity while the popup is shown
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        Button bt_canecl = (Button) popView.findViewById(R.id.bt_canecl);
        TextView tv_weibo = (TextView) popView.findViewById(R.id.tv_weibo);
        TextView tv_weixin = (TextView) popView.findViewById(R.id.tv_weixin);
        TextView tv_qzone = (TextView) popView.findViewById(R.id.tv_qzone);
        tv_weibo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SharkUtils.share(name,imageURL,getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharkUtils.share(name,imageURL,getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });

        tv_qzone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SharkUtils.share(name,imageURL,getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        bt_canecl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Ignores replies with any other key. Acts only when "status" is 0 and "data" is an object,
     * and optString gives an empty string for missing keys. A malformed body is only printed and
     * leaves the views unchanged.
     */
    @InjectHttpOk
    private void ok(ResponseEntity entity) {
        dismissProgressDialog();
        String content = entity.getContentAsString();
        int key = entity.getKey();
        if (key == MESSAGE_INFO_OK) {
            try {
                JSONObject json = new JSONObject(content);
                if (json.optInt("status") == 0) {
                    JSONObject data = json.optJSONObject("data");
                    int total = json.optInt("total");
                    if (data != null) {
                        name = data.optString("Name");
                        String ExhibitionTime = data.optString("ExhibitionTime");
                        String Address = data.optString("Address");
                        String CompanyName = data.optString("CompanyName");
                        String CompanySiteAddr = data.optString("CompanySiteAddr");
                        String ProductName = data.optString("ProductName");
                        String ProductRemark = data.optString("ProductRemark");
                        imageURL = data.optString("ImageURL");
                        id = data.optString("Id");
                        tv_name.setText(name);
                        tv_time.setText(ExhibitionTime);
                        tv_address.setText(Address);
                        firm_name.setText(CompanyName);
                        tv_url.setText(CompanySiteAddr);
                        tv_deail_name.setText(ProductName);
                        tv_product_present.setText(ProductRemark);
                        // Loads the image asynchronously through the shared ImageLoader, using the
                        // app-wide display options.
                        ImageLoader.getInstance().displayImage(imageURL, iv_image, App.app.getOptions());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On failure only the dialog and a toast happen, so name, imageURL and id keep their earlier
     * values.
     */
    @InjectHttpErr
    private void err(ResponseEntity entity) {
        dismissProgressDialog();
        ToastUtil.showToast(TradesCouncilActivity.this, R.string.error_text);
    }

    private void share(String platform) {
    }
}
