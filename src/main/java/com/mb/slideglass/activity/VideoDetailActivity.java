/*
 * Shows one showroom item by id, with play, call, share and a collect toggle. Three requests share
 * one ok handler: key 0 loads the details, key 1 collects the item and key 2 cancels the
 * collection. The details reload on every onResume, so the collect icon is refreshed after
 * returning from login. IsCollect picks which toggle request a tap sends, and collectionId carries
 * the server's collection record from a detail or collect reply into the cancel request.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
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

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button play;
    private ImageView iv_video;
    private TextView tv_pudname;
    private TextView tv_companyname;
    private TextView tv_new_price;
    private TextView tv_old_price;
    private TextView tv_phone;
    private TextView tv_shoucang;
    private TextView tv_share;
    private WebView wv_detail;
    /**
     * Current collect icon, replaced each time the collection state changes.
     */
    private Drawable drawable;
    private PopupWindow popupWindow;

    private String pudName;
    private String imageUrl;
    private String companyName;
    private String companyPhone;
    private String pudPrice;
    private String detail;
    private String mediaUrl;
    private String pudOldPrice;
    /**
     * Item id from the launching intent, sent by both the detail request and the collect request.
     */
    private String id;
    /**
     * Collection record id. It is filled from the detail reply or the collect reply, and
     * cancelCollectionInfo sends it as the id to delete.
     */
    private String collectionId;
    /**
     * True while the item is collected; decides whether a tap on the collect view collects or
     * cancels.
     */
    private boolean IsCollect;
    private String isCollected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_detail);

        AppManager.getAppManager().addActivity(this);
        id = getIntent().getStringExtra("id");
        play = (Button) findViewById(R.id.play);
        play.setOnClickListener(this);

        initHeader();
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();
        getVdieoInfo();
    }

    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("视频区");
    }

    private void initView() {
        iv_video = (ImageView) findViewById(R.id.iv_video);
        tv_pudname = (TextView) findViewById(R.id.tv_pudname);
        tv_companyname = (TextView) findViewById(R.id.tv_companyname);
        tv_new_price = (TextView) findViewById(R.id.tv_new_price);
        tv_old_price = (TextView) findViewById(R.id.tv_old_price);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        tv_share = (TextView) findViewById(R.id.tv_share);
        wv_detail = (WebView) findViewById(R.id.wv_detail);

        tv_phone.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);
    }

    /**
     * Sends the detail request with key 0. A logged-in user's uid is added before the id;
     * anonymous requests carry only the id.
     */
    private void getVdieoInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        if (!App.isLogin) {
            map.put("id", id);
        } else {
            map.put("uid", App.app.getUser_2().userid);
            map.put("id", id);
        }
        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx","GetShowRoomDetail", map, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity responseEntity) {
        dismissProgressDialog();
        String responseString = responseEntity.getContentAsString();
        int key = responseEntity.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject object = new JSONObject(responseString);
                    int status = object.optInt("status");
                    if (status == 0) {
                        JSONObject data = object.optJSONObject("data");
                        pudName = data.optString("PudName");
                        imageUrl = data.optString("ImageUrl");
                        companyName = data.optString("CompanyName");
                        companyPhone = data.optString("CompanyPhone");
                        pudPrice = data.optString("PudPrice");
                        detail = data.optString("Detail");
                        mediaUrl = data.optString("MediaUrl");
                        pudOldPrice = data.optString("PudOldPrice");
                        collectionId = data.optString("CollectionId");
                        // Only the literal text "null" counts as not collected; any other value,
                        // including an empty string, marks the item collected with the filled
                        // icon.
                        if (collectionId.equals("null")) {
                            IsCollect = false;
                            drawable = getResources().getDrawable(R.drawable.shoucang);
                        } else {
                            IsCollect = true;
                            drawable = getResources().getDrawable(R.drawable.shoucang2);
                        }
                        // setCompoundDrawables uses the drawable's own bounds, so they are set to
                        // its minimum size first, or the icon would draw with zero size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_shoucang.setCompoundDrawables(drawable, null, null, null);
                        setInfo();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject object = new JSONObject(responseString);
                    int status = object.optInt("status");
                    String msg = object.optString("msg");
                    if (status == 0) {
                        // Stores the new record id so a following cancel deletes the right record.
                        collectionId = object.optJSONObject("data").optString("CollectionId");
                        drawable = getResources().getDrawable(R.drawable.shoucang2);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_shoucang.setCompoundDrawables(drawable, null, null, null);
                        IsCollect = true;
                        ToastUtil.showToast(this, msg);
                    } else {
                        ToastUtil.showToast(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject object = new JSONObject(responseString);
                    int status = object.optInt("status");
                    String msg = object.optString("msg");
                    if (status == 0) {
                        // collectionId is kept as is; a later collect reply replaces it.
                        IsCollect = false;
                        drawable = getResources().getDrawable(R.drawable.shoucang);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_shoucang.setCompoundDrawables(drawable, null, null, null);
                        ToastUtil.showToast(this, msg);
                    } else {
                        ToastUtil.showToast(this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fills the views from the parsed fields: the company name is underlined through Html, both
     * prices get a ¥ prefix and the old price is struck through.
     */
    private void setInfo() {
        ImageLoader.getInstance().displayImage(imageUrl, iv_video);
        tv_pudname.setText(pudName);
        tv_companyname.setText(Html.fromHtml("<u>" + companyName + "</u>"));
        tv_new_price.setText("¥" + pudPrice);
        tv_old_price.setText("¥" + pudOldPrice);
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_phone.setText(companyPhone);

        wv_detail.getSettings().setJavaScriptEnabled(true);
        wv_detail.loadDataWithBaseURL("", detail, "text/html", "utf-8", null);
    }

    @InjectHttpErr
    private void err(ResponseEntity responseEntity) {
        dismissProgressDialog();
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play:
                Intent intent = new Intent();
                intent.putExtra("mediaUrl", mediaUrl);
                intent.setClass(this, SurfaceViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_phone:
                // Places the call directly only when CALL_PHONE is granted; otherwise ACTION_DIAL
                // opens the dialer with the number filled in, which needs no permission.
                Intent phone = new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + companyPhone));
                startActivity(phone);
                break;
            case R.id.tv_share:
                SharkUtils.share(pudName,
                        imageUrl, this.getApplicationContext());
                break;
            case R.id.tv_shoucang:
                // Logged-out users go to login instead; the onResume reload then picks up their
                // collection state on return.
                if (!App.isLogin) {
                    startActivity(new Intent(this.getApplicationContext(), LoginActivity.class));
                } else {
                    if (!IsCollect) {
                        collectionInfo();
                    } else {
                        cancelCollectionInfo();
                    }
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Collect request with key 1; it reads the logged-in user's id and is only reached from the
     * logged-in branch of onClick.
     */
    private void collectionInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(1);
        map.put("uid", App.app.getUser_2().userid);
        map.put("id", id);
        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx","CollectionShowRoomProduct", map, config, this);
    }

    /**
     * Cancel request with key 2; it sends the collection record id, not the item id.
     */
    private void cancelCollectionInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        config.setKey(2);
        map.put("id", collectionId);
        FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx","DeleteMyCollection", map, config, this);
    }

    /**
     * Dims the whole window to half opacity while the share popup is shown at the bottom; each
     * button restores full opacity through the shared params and dismisses the popup.
     */
    private void ShowPopWindow() {

        View popView = getLayoutInflater().inflate(R.layout.pop_share_window, null);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);

        TextView tv_weibo = (TextView) popView.findViewById(R.id.tv_weibo);
        TextView tv_weixin = (TextView) popView.findViewById(R.id.tv_weixin);
        TextView tv_qzone = (TextView) popView.findViewById(R.id.tv_qzone);
        Button bt_canecl = (Button) popView.findViewById(R.id.bt_canecl);

        tv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(pudName, imageUrl, getApplicationContext());
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(pudName, imageUrl, getApplicationContext());
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });

        tv_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(pudName, imageUrl, getApplicationContext());
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });

        bt_canecl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });
    }

    private void share(String Name) {


    }
}
