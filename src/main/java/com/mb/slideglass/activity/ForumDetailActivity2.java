package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.SpeakersBean;
import com.mb.slideglass.util.SPUtils;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one forum's details, fetched by the id passed in the "ID" extra. The text fields stay null
 * until the response arrives.
 */
public class ForumDetailActivity2 extends BaseActivity {


    ImageButton back;
    TextView title;
    ImageButton ibFenxiang;
    ImageView ivImage;
    TextView tvName;
    TextView tvTime;
    TextView tvAddress;
    LinearLayout llShowExhibition;
    LinearLayout llMoney;
    LinearLayout llShowInvitation;
    LinearLayout llSchedule;
    LinearLayout llShowHotel;
    LinearLayout llIntroduction;
    LinearLayout llShowLogin;
    LinearLayout llShowTraffic;
    LinearLayout llCallMe;



    private JSONArray ScheduleList;
    private String addInfo;
    private JSONArray GuestsList;
    private String MeetingInfo;
    private String name;
    private String remark;
    private String hotelInfo;
    private String travelInfo;
    private String invitationInfo;
    private String contactUs;
    private PopupWindow popupWindow;
    private android.view.WindowManager.LayoutParams params;
    private String imageURL;
    private String registerUrl;
    private String price;
    private String EID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail_new);
        // Must run after setContentView, or the required views are not found and binding throws.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // Runs after binding because it reuses the same search and title views the binder wired,
        // then sets the share icon and the header text.
        initHeader();
        initList();
    }

    private void initList() {
        Intent intent = getIntent();
        EID = intent.getStringExtra("ID");
        // The progress dialog is closed in both ok() and err(), so each request must end in one of
        // them.
        showProgressDialog(ForumDetailActivity2.this);
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags this request, and ok() only parses responses carrying that key.
        config.setKey(0);
        // The id is sent unchecked, so a missing "ID" extra puts null into the request.
        params.put("fid",EID);
        FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetForumDetail", params, config, this);
    }

    private void initHeader() {
        ImageButton search = (ImageButton) findViewById(R.id.search);
        TextView title = (TextView) findViewById(R.id.title);
        search.setVisibility(View.VISIBLE);
        search.setBackgroundResource(R.drawable.share);
        search.setContentDescription(getValue(R.string.share));
        title.setText(getString(R.string.forum_information));
    }

    /**
     * Single click handler for the views wired by the binder. Clicks made before ok() fills the
     * fields pass null extras to the next screen.
     */
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                SharkUtils.share(name, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                break;
            case R.id.ll_show_exhibition:
                intent.setClass(this, OtherBannerActivity.class);
                intent.putExtra("title", getValue(R.string.meeting_notice));
                intent.putExtra("Others", remark);
                startActivity(intent);
                break;
            case R.id.ll_money:
                intent.setClass(this, OtherBannerActivity.class);
                intent.putExtra("title", getValue(R.string.sponsorship));
                intent.putExtra("Others", addInfo);
                startActivity(intent);
                break;
            case R.id.ll_show_invitation:
                intent.setClass(this, OtherBannerActivity.class);
                intent.putExtra("title", getValue(R.string.invitation));
                intent.putExtra("Others", invitationInfo);
                startActivity(intent);
                break;
            case R.id.ll_schedule:
                intent.putExtra("Others", MeetingInfo);
                intent.putExtra("title", getValue(R.string.agenda));
                intent.setClass(this, OtherBannerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_show_hotel:
                intent.setClass(this, OtherBannerActivity.class);
                intent.putExtra("title", getValue(R.string.hotel_info));
                intent.putExtra("Others", hotelInfo);
                startActivity(intent);
                break;
            case R.id.ll_introduction:
                intent.setClass(this, SpeakerActivity.class);
                intent.putExtra("Guests", (Serializable) SpeakersBean.getList(GuestsList));
                startActivity(intent);
                break;
            // An empty registerUrl, including one missing from the response, leads to ticket
            // booking with event type "1". A non-empty one opens in a web page instead. Both paths
            // send users who are not logged in to the login screen.
            case R.id.ll_show_login: //参会
                if (TextUtils.isEmpty(registerUrl)) {
                    if (App.isLogin) {
                        intent.putExtra("EID", EID);
                        intent.putExtra("price", price);
                        intent.putExtra("e_type", "1");
                        intent.setClass(this, BookShowTicketActivity.class);
                        startActivity(intent);
                        return;
                    }
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return;
                }
                if (App.isLogin) {
                    intent.setClass(this, HtmlActivity.class);
                    intent.putExtra("title", getValue(R.string.meeting_register));
                    String phone = (String) SPUtils.get(ForumDetailActivity2.this, "手机号", "");
                    String pwd = (String) SPUtils.get(ForumDetailActivity2.this, "密码", "");
                    // Parameters are appended with "&", so this expects registerUrl to already
                    // contain a query string. The stored phone and password default to "" when
                    // absent.
                    intent.putExtra("OtherUrl", registerUrl + "&phoneNumber=" + phone +"&password="+ pwd);
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                break;
            case R.id.ll_show_traffic:
                intent.setClass(this, OtherBannerActivity.class);
                intent.putExtra("title", getValue(R.string.traffic_info));
                intent.putExtra("Others", travelInfo);
                startActivity(intent);
                break;
            case R.id.ll_call_me:
                intent.setClass(this, OtherBannerActivity.class);
                intent.putExtra("title", getValue(R.string.contact_us));
                intent.putExtra("Others", contactUs);
                startActivity(intent);
                break;
        }
    }

    /**
     * 弹出自定义parpupwindow
     */
    private void ShowPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_share_window, null);
        // 设置PopupWindow的宽高
        popupWindow = new PopupWindow(view,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        // Dims the activity window to half opacity behind the popup. Every button below resets
        // alpha to 1 before dismissing.
        params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //设置pop的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        TextView weibo = (TextView) view.findViewById(R.id.tv_weibo);
        TextView weixin = (TextView) view.findViewById(R.id.tv_weixin);
        TextView qzone = (TextView) view.findViewById(R.id.tv_qzone);
        Button cancell = (Button) view.findViewById(R.id.bt_canecl);
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                params.alpha = 1;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name,"http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                params.alpha = 1;
                getWindow().setAttributes(params);
                popupWindow.dismiss();

            }
        });
        qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(name, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                params.alpha = 1;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
        cancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.alpha = 1;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
    }


    @InjectHttpOk
    private void ok(ResponseEntity r) {
        // Closes the dialog first, so it disappears even when parsing fails or the status is not
        // 0.
        dismissProgressDialog();
        String result=r.getContentAsString();
        // Only the key 0 request from initList is handled; responses with any other key are
        // ignored.
        if (r.getKey() == 0) {
            try {
                JSONObject jsonObject =new JSONObject(result);
                int status=jsonObject.optInt("status");
                // A status of 0 means success. Any other status leaves the screen empty and shows
                // no message.
                if (status == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    Log.i("Home", data + "");
                    if (data != null) {
                        // optString yields "" for missing keys, so the views show blank text
                        // rather than failing.
                        name = data.optString("Name");
                        String address = data.optString("Address");
                        price = data.optString("Price");
                        addInfo = data.optString("AddInfo");
                        remark = data.optString("Remark");
                        invitationInfo = data.optString("InvitationInfo");
                        hotelInfo = data.optString("HotelInfo");
                        travelInfo = data.optString("TravelInfo");
                        contactUs = data.optString("ContactUs");
                        imageURL = data.optString("ImageURL");
                        registerUrl = data.optString("RegisterUrl");
                        String time = data.optString("ExhibitionTime");
                        // optJSONArray returns null when the key is missing or is not an array. A
                        // null GuestsList then reaches the speaker screen unchecked.
                        ScheduleList = data.optJSONArray("ScheduleList");
                        GuestsList = data.optJSONArray("GuestsList");
                        MeetingInfo = data.optString("MeetingInfo"); //议程
                        ImageLoader.getInstance().displayImage(imageURL,ivImage, App.app.getOptions());
                        tvName.setText(name);
                        tvAddress.setText(address);
                        tvTime.setText(time);
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the screen keeps its empty views.
                e.printStackTrace();
            }

        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);

    }

    private void share(String text) {
    }

}
