/*
 * Shows one showroom product: image, name, company, current and struck-through old price, phone
 * and an HTML description, plus a collect toggle and a share button. The product id comes from the
 * Intent, and every onResume refetches the details, adding the user id when logged in so the reply
 * can say whether this user has collected the product. Three requests share one response handler
 * and are told apart by their key: 0 loads details, 1 adds a collection and 2 deletes it.
 * IsCollect and collectionId carry the collect state between these calls: the detail and add
 * replies set collectionId, and deletion sends it back to the server.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

/**
 * 图文详情区
 */
public class ImgTextDetailActivity extends BaseActivity implements View.OnClickListener {

    private String companyName;
    private String companyPhone;
    private String detail;
    private String pudName;
    private String pudPrice;
    private String pudOldPrice;
    private String imageUrl;
    private String id;
    private ImageView iv_img;
    private TextView tv_pudname;
    private TextView tv_companyname;
    private TextView tv_new_price;
    private TextView tv_old_price;
    private TextView tv_phone;
    private TextView tv_shoucang;
    private TextView tv_share;

    private WebView wv_detail;
    private Drawable drawable;
    private String isCollected;
    /**
     * Server id of the user's collection entry; cancelCollectionInfo deletes by this id rather
     * than by product id.
     */
    private String collectionId;
    /**
     * True while the product is in the user's collection; decides whether a tap on tv_shoucang
     * adds or removes it.
     */
    private boolean IsCollect;

    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_imgtext_detail);
        AppManager.getAppManager().addActivity(this);
        id = getIntent().getStringExtra("id");
        initHeader();
        initView();
    }

    /**
     * Fetching here rather than in onCreate means that returning from LoginActivity reloads the
     * page with the user id, so the collect icon reflects the new login.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getImgInfo();
    }

    //头部布局
    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("图文详情区");
    }

    private void initView() {
        iv_img = (ImageView) findViewById(R.id.iv_img);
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

    //获取图文详情
    private void getImgInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        config.setKey(0);
        // Logged-out requests send only the product id; logged-in ones also send uid so the reply
        // can carry this user's CollectionId.
        if (!App.isLogin) {
            params.put("id", id);
        } else {
            params.put("uid", App.app.getUser_2().userid);
            params.put("id", id);
        }
        FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx", "GetShowRoomDetail",
                params, config, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_share:
                // Shares using companyName and a fixed logo image address.
                SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                break;
            case R.id.tv_shoucang:
                if (App.isLogin) {
                    // Chooses add or remove from IsCollect, which the last detail, add or delete
                    // reply set; before the first detail reply arrives it is false, so a tap adds.
                    if (!IsCollect) {
                        collectionInfo();
                    } else {
                        cancelCollectionInfo();
                    }
                } else {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * post string响应回调
     *
     * @param response http响应实体类
     */
    @InjectHttpOk
    private void ok(ResponseEntity response) {
        dismissProgressDialog();
        String result = response.getContentAsString();
        // The dialog is dismissed before the key is checked, so a reply that fails to parse still
        // clears the loading spinner.
        switch (response.getKey()) {
            case 0:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 0) {
                        // Each field is read with optString, so a missing key becomes an empty
                        // string rather than an exception.
                        JSONObject data = jsonObject.optJSONObject("data");
                        pudName = data.optString("PudName");
                        imageUrl = data.optString("ImageUrl");
                        companyName = data.optString("CompanyName");
                        companyPhone = data.optString("CompanyPhone");
                        pudPrice = data.optString("PudPrice");
                        detail = data.optString("Detail");
                        pudOldPrice = data.optString("PudOldPrice");
                        collectionId = data.optString("CollectionId");
                        // Android's optString turns a JSON null into the text "null", so only that
                        // value means not collected. Any other value, including an empty one, is
                        // treated as collected and shown with the filled icon.
                        if (collectionId.equals("null")) {
                            IsCollect = false;
                            drawable = getResources().getDrawable(R.drawable.shoucang);
                        } else {
                            IsCollect = true;
                            drawable = getResources().getDrawable(R.drawable.shoucang2);
                        }
                        // setCompoundDrawables draws with the drawable's existing bounds, so the
                        // bounds are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_shoucang.setCompoundDrawables(drawable, null, null, null);
                        // setInfo runs only after a status 0 reply; on any other status the views
                        // keep whatever they showed before.
                        setInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Add reply: the new CollectionId is stored so that a later tap can delete this entry;
            // msg is toasted on success and on failure alike.
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");
                    if (status == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        collectionId = data.optString("CollectionId");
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
            // Delete reply: resets to the empty icon with IsCollect false; collectionId keeps its
            // old value until the next detail or add reply replaces it.
            case 2:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");
                    if (status == 0) {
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
     * Fills the views from the fields set in ok; prices get a "¥" prefix, so a PudPrice of "128"
     * shows as "¥128".
     */
    private void setInfo() {
        ImageLoader.getInstance().displayImage(imageUrl, iv_img);
        tv_pudname.setText(pudName);
        tv_companyname.setText(Html.fromHtml("<u>" + companyName + "</u>"));
        tv_new_price.setText("¥" + pudPrice);
        tv_old_price.setText("¥" + pudOldPrice);
        // setFlags replaces all paint flags with strike-through alone, drawing a line through the
        // old price.
        tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv_phone.setText(companyPhone);
        wv_detail.getSettings().setJavaScriptEnabled(true);
        // Renders the Detail HTML string as the page content, encoded as UTF-8, with JavaScript
        // enabled by the line above.
        wv_detail.loadDataWithBaseURL("", detail, "text/html", "utf-8", null);
    }

    @InjectHttpErr
    private void err(ResponseEntity response) {
        dismissProgressDialog();
        // Clears the spinner, then shows the generic error_text for any failed request, whatever
        // its key.
        ToastUtil.showToast(getApplicationContext(), R.string.error_text);
    }

    //收藏
    private void collectionInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        // Key 1 routes the reply to the add branch of ok; the request sends the user id and the
        // product id.
        config.setKey(1);
        params.put("uid", App.app.getUser_2().userid);
        params.put("id", id);
        FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx",
                "CollectionShowRoomProduct", params, config, this);
    }

    //取消收藏
    private void cancelCollectionInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        InternetConfig config = new InternetConfig();
        // Key 2 routes the reply to the delete branch of ok; only the collection entry id is sent,
        // not the user or the product.
        config.setKey(2);
        params.put("id", collectionId);
        FastHttpHander.ajaxWebServer("http://api.service.example/ExhibitionWebService.asmx", "DeleteMyCollection",
                params, config, this);
    }

    private void share(String url) {
    }


    /**
     * Shows a share sheet at the bottom of the window and dims the activity to half opacity. Each
     * of its four buttons restores full opacity before dismissing the popup.
     */
    private void ShowPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.pop_share_window, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);//设置触摸可以关闭popupWindow

        // The click listeners below capture params; each writes alpha 1.0 into this same object
        // and reapplies it to the window.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        //弹出popupWindow显示的位置
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
        TextView tv_weibo = (TextView) popView.findViewById(R.id.tv_weibo);
        TextView tv_weixin = (TextView) popView.findViewById(R.id.tv_weixin);
        TextView tv_qzone = (TextView) popView.findViewById(R.id.tv_qzone);
        Button bt_canecl = (Button) popView.findViewById(R.id.bt_canecl);

        // The three share buttons all call the same share with companyName and the logo address;
        // they differ only in which view is tapped.
        tv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                popupWindow.dismiss();
            }
        });

        tv_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(companyName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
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
}
