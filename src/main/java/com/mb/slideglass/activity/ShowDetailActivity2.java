/*
 * Shows one exhibition's details. onCreate binds the views, registers the activity with the app
 * manager, restyles the header and sends a web-service request for the exhibition whose ID came in
 * the intent. The reply reaches ok, which fills the name, time, address and image and keeps the
 * text sections and registration URL in fields. Taps on the menu rows reach onViewClicked, which
 * opens a text screen or a web page with the stored value. A row tapped before the reply arrives
 * therefore passes a null field.
 */
package com.mb.slideglass.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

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

public class ShowDetailActivity2 extends BaseActivity {


    /**
     * These fields are assigned by the view binder during ButterKnife.bind and cleared by its
     * unbind, so they are not private.
     */
    ImageButton back;
    TextView title;
    ImageButton ibFenxiang;
    ImageView ivImage;
    TextView tvName;
    TextView tvTime;
    TextView tvAddress;
    LinearLayout llShowExhibition;
    LinearLayout llShowTraffic;
    LinearLayout llShowGps;
    LinearLayout llShowSearch;
    LinearLayout llShowGuide;
    LinearLayout llShowInvitation;
    LinearLayout llShowHotel;
    LinearLayout llShowSatellite;
    LinearLayout llShowLogin;
    /**
     * This is the exhibition ID read from the intent extra "ID" and sent as the eid parameter.
     */
    private String EID;
    private String name;
    private String imageURL;
    private String ridingRoute;
    private String hotelInfo;
    private String range;
    private String guide;
    private String precautions;
    private String remark;
    private String RegisterUrl;
    private WindowManager.LayoutParams params;//设置透明度的参数，背景变暗
    private PopupWindow popupWindow;//弹出的View

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_show_detail_new);
        // bind must follow setContentView, because the binder looks views up in the inflated
        // layout, and the later steps rely on those fields.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initHeader();
        initList();
    }

    private void initList() {
        // getStringExtra returns null if the caller left out "ID"; the request is still sent with
        // that value.
        EID = getIntent().getStringExtra("ID");
        // The dialog stays up until ok or err dismisses it.
        showProgressDialog(this);

        LinkedHashMap<String, String> parms = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags this request. ok only parses responses whose key is 0, so a change here needs
        // the same change to the case there.
        config.setKey(0);
        parms.put("eid", EID);

        // The response comes back through the methods marked @InjectHttpOk and @InjectHttpErr
        // below.
        FastHttpHander.ajaxWebServer("http://api.exhibit.example/ExhibitionWebService.asmx", "GetExhibitionDetail", parms, config, this);
    }


    private void initHeader() {
        // These locals shadow the bound fields but find the same views. The search button becomes
        // a share button: it is made visible and its background and accessibility description are
        // swapped.
        ImageButton search = (ImageButton) findViewById(R.id.search);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getValue(R.string.exhibition_detail));
        search.setVisibility(View.VISIBLE);
        search.setBackgroundResource(R.drawable.share);
        search.setContentDescription(getValue(R.string.share));

    }

    /**
     * Handles every click the binder forwards, choosing by view ID. Most rows open
     * OtherBannerActivity with a title and one stored text under "Others"; navigation and
     * registration open HtmlActivity with a URL under "OtherUrl". All values come from the last
     * successful response.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search:
                SharkUtils.share(name, imageURL, getApplicationContext());
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ll_show_exhibition:
                Intent exhibition = new Intent();
                exhibition.setClass(this, OtherBannerActivity.class);
                exhibition.putExtra("title", getValue(R.string.meeting_notice));
                exhibition.putExtra("Others", remark);
                startActivity(exhibition);
                break;
            case R.id.ll_show_traffic:
                Intent traffic = new Intent();
                traffic.setClass(this, OtherBannerActivity.class);
                traffic.putExtra("title", getValue(R.string.traffic_info));
                traffic.putExtra("Others", ridingRoute);
                startActivity(traffic);
                break;
            case R.id.ll_show_gps:
                // Navigation is offered only when the loaded exhibition name equals this fixed
                // name. For any other exhibition, or before the response arrives, a toast is shown
                // instead.
                if ("第十六届国际检验医学暨输血仪器试剂博览会".equals(name)) {
                    Intent gps = new Intent();
                    gps.setClass(this, HtmlActivity.class);
                    gps.putExtra("title", getValue(R.string.sessional_navigation));
                    // Appending the current time in milliseconds makes each request URL unique.
                    String urlgps = "http://203.0.113.10/Public/map5.html?t=" + System.currentTimeMillis();
                    gps.putExtra("OtherUrl", urlgps);
                    startActivity(gps);
                } else {
                    Toast.makeText(this, getValue(R.string.please_look_forward), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_show_search:
                Intent search = new Intent(this, ShowSearchActivity.class);
                startActivity(search);
                break;
            case R.id.ll_show_guide:
                Intent guideIntent = new Intent();
                guideIntent.setClass(this, OtherBannerActivity.class);
                guideIntent.putExtra("title", getValue(R.string.tour_guide));
                guideIntent.putExtra("Others", guide);
                startActivity(guideIntent);

                break;
            case R.id.ll_show_invitation:
                Intent invitation = new Intent();
                invitation.setClass(this, OtherBannerActivity.class);
                invitation.putExtra("title", getValue(R.string.invitation));
                invitation.putExtra("Others", precautions);
                startActivity(invitation);

                break;
            case R.id.ll_show_hotel:
                Intent hotel = new Intent();
                hotel.setClass(this, OtherBannerActivity.class);
                hotel.putExtra("title", getValue(R.string.hotel_info));
                hotel.putExtra("Others", hotelInfo);
                startActivity(hotel);
                break;
            case R.id.ll_show_satellite:
                Intent sitellite = new Intent();
                sitellite.setClass(this, OtherBannerActivity.class);
                sitellite.putExtra("title", getValue(R.string.satellite_society));
                sitellite.putExtra("Others", range);
                startActivity(sitellite);
                break;
            case R.id.ll_show_login:
                Intent register = new Intent();
                register.setClass(this, HtmlActivity.class);
                register.putExtra("title", getValue(R.string.audience_register));
                register.putExtra("OtherUrl", RegisterUrl);
                startActivity(register);
                break;
        }
    }

    private void share(String imageURL) {

    }


    /**
     * Inflates the share sheet, dims the activity window to half opacity and shows the sheet at
     * the bottom. Each social option calls SharkUtils with the same name and image URL whichever
     * one was tapped. Every button, cancel included, restores full opacity before dismissing the
     * sheet.
     */
    private void ShowPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_share_window, null);
        popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        //点击外部消失
        popupWindow.setFocusable(true);
        //设置透明度
        params = getWindow().getAttributes();
        // params is the window's attribute object, and a change takes effect only once it is
        // passed back through setAttributes.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //设置位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView tvPopWeibo = (TextView) view.findViewById(R.id.tv_weibo);
        TextView tvPopWx = (TextView) view.findViewById(R.id.tv_weixin);
        TextView tvPopQq = (TextView) view.findViewById(R.id.tv_qzone);
        Button bt_canecl = (Button) view.findViewById(R.id.bt_canecl);

        /**点击事件*/
        tvPopWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, imageURL, getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        tvPopWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, imageURL, getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        tvPopQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, imageURL, getApplicationContext());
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

    @InjectHttpOk
    private void ok(ResponseEntity entity) {
        // The dialog is dismissed before parsing, so it closes even if the JSON is malformed.
        dismissProgressDialog();
        String json = entity.getContentAsString();
        switch (entity.getKey()) {
            case 0:
                try {
                    JSONObject object = new JSONObject(json);
                    // optInt yields 0 when status is missing, so a reply without the field is
                    // treated as success.
                    int status = object.optInt("status");
                    if (status == 0) {
                        JSONObject data = object.optJSONObject("data");
                        if (data != null) {
                            // optString returns an empty string for missing keys, so absent values
                            // show as blank text and set the fields to "" rather than null.
                            name = data.optString("Name");
                            String time = data.optString("ExhibitionTime");
                            String address = data.optString("Address");
                            imageURL = data.optString("ImageURL");
                            ImageLoader.getInstance().displayImage(imageURL, ivImage, App.app.getOptions());
                            tvName.setText(name);
                            tvAddress.setText(address);
                            tvTime.setText(time);
                            ridingRoute = data.optString("RidingRoute");
                            hotelInfo = data.optString("HotelInfo");
                            range = data.optString("Range");
                            guide = data.optString("Guide");
                            precautions = data.optString("Precautions");
                            remark = data.optString("Remark");
                            RegisterUrl = data.optString("RegisterUrl");

                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the views keep their layout defaults and
                    // the fields stay unset.
                    e.printStackTrace();
                }
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity entity) {
        // The fields stay null on failure, so the rows open with no content.
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }
}
