/*
 * Shows one purchasable item: an image carousel, title, price, sold count and an HTML description,
 * plus rows to track shipping, message the seller, call them and buy. onCreate reads the item id
 * and image URL from the Intent and requests the detail. onResume runs each time the screen
 * returns; if the user is logged in, it asks whether the user has already bought the item. Both
 * web-service replies arrive in ok, which tells them apart by the key set on their InternetConfig:
 * 0 for the detail and 1 for the purchase status. onViewClicked later reads the fields filled from
 * those replies to build its Intents.
 */
package com.mb.slideglass.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.IM.activity.ChatActivity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.BuyBookEvent;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.WebviewUtils;
import com.mb.slideglass.views.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SubstanceDetailActivity extends BaseActivity {
    /**
     * These fields are assigned by SubstanceDetailActivity$$ViewBinder inside ButterKnife.bind, so
     * they are null until that call in onCreate.
     */
    ImageCycleView icvView;
    LinearLayout llWuliu;
    LinearLayout llMessage;
    LinearLayout llPhone;
    LinearLayout llBuy;
    TextView tvPrice;
    TextView tvTitle;
    TextView tvReadNumber;
    TextView tvName;
    WebView webview;
    TextView tvYigou;

    private String id;
    /**
     * Both start empty and are filled only by a successful purchase-status reply; the tracking row
     * checks logisticNumber.
     */
    private String logisticsName = "";
    private String logisticNumber = "";
    /**
     * messageId, messagePhone, price, title and readNumber come from the detail reply and stay
     * null or zero until it arrives.
     */
    private String messageId;
    private String messagePhone;
    private double price;
    private String title;
    private int readNumber;
    private String imageUrl;

    /**
     * Loads each carousel URL through ImageLoader with the app-wide display options, cropped to
     * fill the slot; tapping an image does nothing.
     */
    private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage(imageURL, imageView, App.app.getOptions());
        }


        @Override
        public void onImageClick(int position, View imageView) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substance_detail);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // Registered here and released in onDestroy, so Event receives purchase notices only while
        // this screen exists.
        EventBus.getDefault().register(this);

        // id keys both web-service calls and is forwarded to the payment screen. imageUrl is only
        // passed on; the carousel images come from the detail reply.
        id = getIntent().getStringExtra("Id");
        imageUrl = getIntent().getStringExtra("imageUrl");

        getDetail();
    }

    private void getDetail() {
        // The dialog is dismissed by whichever of ok or err handles the reply.
        showProgressDialog(this);
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 sends the reply to the detail branch of ok.
        config.setKey(0);
        map.put("id", id);
        FastHttpHander.ajaxWebServer("http://appapi.service.example/ExhibitionWebService.asmx", "GetBookMeetingDetail", map, config, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the payment screen re-checks the purchase and
        // can reveal tvYigou. For logged-out users the check is skipped and the logistics fields
        // stay empty.
        if (App.isLogin) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            InternetConfig config = new InternetConfig();
            // Key 1 sends the reply to the purchase-status branch of ok.
            config.setKey(1);
            map.put("uid", App.app.getUser_2().userid);
            map.put("emid", id);
            FastHttpHander.ajaxWebServer("http://appapi.service.example/ExhibitionWebService.asmx", "CheckPurchaseStatus", map, config, this);
        }
    }

    @InjectHttpOk
    private void ok(ResponseEntity responseEntity) {
        dismissProgressDialog();
        String str = responseEntity.getContentAsString();
        int key = responseEntity.getKey();
        // The progress dialog is dismissed for both keys, although only the detail request showed
        // it.
        switch (key) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int status = jsonObject.optInt("status");
                    // Only status 0 updates the screen. A body that fails to parse, or a missing
                    // data object, raises JSONException, which is only printed.
                    if (status == 0) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        String imageList = object.optString("ImageList");
                        String imageTextDetail = object.optString("ImageTextDetail");
                        String logisticsInfo = object.optString("LogisticsInfo");
                        title = object.optString("Title");
                        readNumber = object.optInt("ReadNumber");
                        messageId = object.optString("MessageId");
                        messagePhone = object.optString("MessagePhone");
                        // optDouble gives NaN when Price is absent, and optInt gives 0 for a
                        // missing ReadNumber.
                        price = object.optDouble("Price");

                        tvName.setText(title);
                        tvTitle.setText(title);
                        // The sold count is appended to a localized prefix. Price uses Java's
                        // double formatting after the currency sign, so 12.5 shows as ¥12.5 and 12
                        // as ¥12.0.
                        tvReadNumber.setText(getResources().getString(R.string.saled) + readNumber);
                        tvPrice.setText("\u00a5" + price);

                        // JavaScript is enabled before loading so that scripts in the description
                        // can run; the HTML first goes through WebviewUtils.getNewContent.
                        webview.getSettings().setJavaScriptEnabled(true);
                        webview.loadDataWithBaseURL("", WebviewUtils.getNewContent(imageTextDetail), "text/html", "utf-8", null);

                        ArrayList<String> picList = new ArrayList<>();
                        // ImageList is comma-separated, so "a.jpg,b.jpg" gives two slides. An
                        // empty value still gives one empty entry, because split returns the whole
                        // string when there is no comma.
                        String[] sources = imageList.split(",");
                        for (int i = 0; i < sources.length; i++) {
                            picList.add(sources[i]);
                        }
                        icvView.setImageResources(picList, mAdCycleViewListener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    int status = jsonObject.optInt("status");
                    if (status == 0) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        logisticsName = jsonObject1.optString("LogisticsName");
                        logisticNumber = jsonObject1.optString("LogisticNumber");
                        // Shows the already-bought marker. The same reply supplies the carrier
                        // name and number used by the tracking row.
                        tvYigou.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @InjectHttpErr
    private void err(ResponseEntity responseEntity) {
        dismissProgressDialog();
        // A failure of either request ends here with the same generic toast.
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_wuliu:
                // logisticNumber stays empty until a successful purchase-status reply fills it, so
                // this toast shows until then.
                if (org.apache.http.util.TextUtils.isEmpty(logisticNumber)) {
                    ToastUtil.showToast(this, "暂未获取到物流单号，请联系客服咨询物流信息");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", "物流信息");
                    // Builds a tracking query URL from the carrier name and number and opens it in
                    // HtmlActivity under a fixed title.
                    intent.putExtra("OtherUrl", "https://m.kuaidi100.com/app/query/?com=" + logisticsName + "&nu=" + logisticNumber);
                    intent.setClass(this, HtmlActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_message:
                // Does nothing until the detail reply has supplied a non-empty messageId.
                if (!TextUtils.isEmpty(messageId)) {
                    if (App.isLogin) {
                        // Reuses an existing one-to-one conversation with messageId or creates
                        // one. A null result even after creation is reported as an account not
                        // registered for messaging.
                        Conversation con = JMessageClient.getSingleConversation(messageId);
                        if (con == null) {
                            con = Conversation.createSingleConversation(messageId);
                        }
                        if (con == null) {
                            ToastUtil.showToast(this, getValue(R.string.unregistered_account));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("conv_title", messageId);
                            intent.putExtra("targetId", messageId);
                            // The chat target is given the signed-in user's own app key.
                            intent.putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey());
                            intent.setClass(this, ChatActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                }
                break;
            case R.id.ll_phone:
                if (!TextUtils.isEmpty(messagePhone)) {
                    // Calls directly only when CALL_PHONE is granted. Otherwise it opens the
                    // dialer with the number filled in, which needs no permission.
                    startActivity(new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + messagePhone)));
                }
                break;
            case R.id.ll_buy:
                // Buying requires login. The payment screen receives the price as a string, the
                // id, the title as both synopsis and title, the sold count and the image URL from
                // the launching Intent, with substance set to true.
                if (!App.isLogin) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("price", String.valueOf(price));
                    intent.putExtra("id", id);
                    intent.putExtra("synopsis", title);
                    intent.putExtra("title", title);
                    intent.putExtra("readNumber", "" + readNumber);
                    // Extra key names here must match the ones PayJournalActivity reads.
                    intent.putExtra("imsgeUrl", imageUrl);
                    intent.putExtra("substance", true);
                    intent.setClass(SubstanceDetailActivity.this, PayJournalActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread whenever a BuyBookEvent is posted while this screen is registered,
     * and shows a long success toast; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(BuyBookEvent event) {
        ToastUtil.showToast(this, getValue(R.string.success_book_purchase), Toast.LENGTH_LONG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded, so unregister runs only while this object is still a subscriber.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
