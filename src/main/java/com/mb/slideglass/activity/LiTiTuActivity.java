/*
 * Shows one exhibit from the 3D showroom: images from several angles, the name, company, current
 * and old price, phone, an HTML detail and a favourite toggle. Every onResume reloads the detail
 * through GetShowRoomDetail. A single ok() routes responses by request key: 0 for the detail, 1
 * for adding a favourite, 2 for removing it. Detail responses fill angleList and collectionId, and
 * tapping the image steps through angleList. The favourite button chooses add or remove from
 * IsCollect, which setCollect keeps in step with the icon.
 */
package com.mb.slideglass.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立体图区：展品各个角度的图片，点击图片转到下一个角度
 */
public class LiTiTuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Exhibit id from the "id" extra, sent with the detail and add-favourite requests.
     */
    private String id;
    private String pudName;
    private String companyName;
    private String companyPhone;
    /**
     * Server id of this user's favourite record. cancelCollectionInfo sends this id, not the
     * exhibit id.
     */
    private String collectionId;
    /**
     * Mirrors the favourite icon; only setCollect writes it.
     */
    private boolean IsCollect;
    /**
     * Image URLs, one per viewing angle, in server order.
     */
    private List<String> angleList = new ArrayList<String>();
    /**
     * Index into angleList of the image on screen; reset to 0 on each detail load.
     */
    private int angle;

    private ImageView iv_img;
    private TextView tv_angle;
    private TextView tv_pudname;
    private TextView tv_companyname;
    private TextView tv_new_price;
    private TextView tv_old_price;
    private TextView tv_phone;
    private TextView tv_shoucang;
    private WebView wv_detail;
    private Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lititu);
        AppManager.getAppManager().addActivity(this);
        id = getIntent().getStringExtra("id");
        initHeader();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means that returning from the login screen
        // re-fetches with the uid, so the favourite state reflects the newly logged-in user.
        getInfo();
    }

    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("立体图区");
    }

    private void initView() {
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_angle = (TextView) findViewById(R.id.tv_angle);
        tv_pudname = (TextView) findViewById(R.id.tv_pudname);
        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_new_price = (TextView) findViewById(R.id.tv_new_price);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        iv_img.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    //获取立体图详情
    private void getInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        // The uid is sent only when logged in, so a guest gets the detail without favourite
        // information.
        if (App.isLogin) {
            params.put("uid", App.app.getUser_2().userid);
        }
        params.put("id", id);
        FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetShowRoomDetail", params, config, this);
    }

    //收藏
    private void collectionInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(1);
        params.put("uid", App.app.getUser_2().userid);
        params.put("id", id);
        FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "CollectionShowRoomProduct", params, config, this);
    }

    //取消收藏
    private void cancelCollectionInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(2);
        // Removal is keyed by the favourite record id saved from the last detail or add response.
        params.put("id", collectionId);
        FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "DeleteMyCollection", params, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(r.getContentAsString());
            int status = json.optInt("status");
            String msg = json.optString("msg");
            // The key set in each request's InternetConfig tells which of the three calls
            // answered.
            switch (r.getKey()) {
                case 0:
                    if (status == 0) {
                        JSONObject data = json.optJSONObject("data");
                        pudName = data.optString("PudName");
                        companyName = data.optString("CompanyName");
                        companyPhone = data.optString("CompanyPhone");
                        collectionId = data.optString("CollectionId");
                        angleList.clear();
                        // Splits the comma list and skips empty pieces. For example,
                        // "a.jpg,,b.jpg," yields [a.jpg, b.jpg], and the counter then shows 1/2.
                        for (String url : data.optString("ImageUrl").split(",")) {
                            if (!TextUtils.isEmpty(url)) {
                                angleList.add(url);
                            }
                        }
                        angle = 0;
                        showAngle();
                        tv_pudname.setText(pudName);
                        tv_companyname.setText(Html.fromHtml("<u>" + companyName + "</u>"));
                        tv_new_price.setText("¥" + data.optString("PudPrice"));
                        tv_old_price.setText("¥" + data.optString("PudOldPrice"));
                        // Draws the old price struck through.
                        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv_phone.setText(companyPhone);
                        wv_detail.getSettings().setJavaScriptEnabled(true);
                        // The detail is an HTML fragment, rendered with JavaScript enabled.
                        wv_detail.loadDataWithBaseURL("", data.optString("Detail"), "text/html", "utf-8", null);
                        // org.json's optString turns a JSON null into the text "null", so both
                        // that and an empty id count as not collected.
                        setCollect(!"null".equals(collectionId) && !"".equals(collectionId));
                    } else {
                        ToastUtil.showToast(this, msg);
                    }
                    break;
                case 1:
                    if (status == 0) {
                        // Keeps the new favourite record id so the next tap can remove it.
                        collectionId = json.optJSONObject("data").optString("CollectionId");
                        setCollect(true);
                    }
                    // The server message is shown on success and failure alike.
                    ToastUtil.showToast(this, msg);
                    break;
                case 2:
                    if (status == 0) {
                        setCollect(false);
                    }
                    // After a successful removal, collectionId still holds the old id until the
                    // next detail load replaces it.
                    ToastUtil.showToast(this, msg);
                    break;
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

    //显示当前角度的图片
    private void showAngle() {
        // With no images the counter is cleared, and the image view keeps whatever it showed
        // before.
        if (angleList.isEmpty()) {
            tv_angle.setText("");
            return;
        }
        ImageLoader.getInstance().displayImage(angleList.get(angle), iv_img, App.app.getOptions());
        // Shown 1-based, e.g. angle 0 of 3 images reads "1/3".
        tv_angle.setText((angle + 1) + "/" + angleList.size());
    }

    private void setCollect(boolean collect) {
        IsCollect = collect;
        drawable = getResources().getDrawable(collect ? R.drawable.shoucang2 : R.drawable.shoucang);
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set first or
        // the icon is not shown.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_shoucang.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_img: //转到下一个角度
                if (!angleList.isEmpty()) {
                    // Wraps around: with 3 images, index 2 goes to (2+1)%3 = 0.
                    angle = (angle + 1) % angleList.size();
                    showAngle();
                }
                break;
            case R.id.tv_phone:
                // Places the call directly when CALL_PHONE is granted. Otherwise it opens the
                // dialer with the number filled in.
                startActivity(new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + companyPhone)));
                break;
            case R.id.tv_share:
                // Shares the name with the first angle image, or with an empty image URL when
                // there are none.
                SharkUtils.share(pudName, angleList.isEmpty() ? "" : angleList.get(0), getApplicationContext());
                break;
            case R.id.tv_shoucang:
                // A guest is sent to log in, and the onResume reload afterwards refreshes the
                // favourite state.
                if (!App.isLogin) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else if (!IsCollect) {
                    collectionInfo();
                } else {
                    cancelCollectionInfo();
                }
                break;
        }
    }
}
