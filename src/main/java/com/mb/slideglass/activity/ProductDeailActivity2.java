/*
 * Shows one product's detail screen. onCreate reads the product id from the intent and asks a web
 * service for the detail; the response, tagged with key 0, fills two pager fragments and stores
 * the company id, phone, merchant account and collection state in fields. The collect button sends
 * either an add request (key 1) or a delete request (key 2), depending on IsCollect, and both
 * answers come back through the same ok handler. Other clicks switch pager pages, open a chat,
 * open the enterprise page or start a call, using fields that stay null until the detail response
 * has arrived.
 */
package com.mb.slideglass.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.IM.activity.ChatActivity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.EnterpriseDescFragment;
import com.mb.slideglass.fragment.ProductIntroduceFragment;
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商品详情页面
public class ProductDeailActivity2 extends FragmentActivity implements View.OnClickListener {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.tv_desc)
    TextView tvDesc;
    @Bind(R.id.ll_category)
    LinearLayout llCategory;
    @Bind(R.id.vPager)
    ViewPager vPager;
    @Bind(R.id.ll_collect)
    LinearLayout llCollect;
    @Bind(R.id.ll_share)
    LinearLayout llShare;
    @Bind(R.id.ll_message)
    LinearLayout llMessage;
    @Bind(R.id.ll_commpany)
    LinearLayout llCommpany;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;

    /**
     * Pager pages in tab order: index 0 is the company description fragment and index 1 is the
     * goods detail fragment. onPageSelected loops over its size, so it must be built before the
     * page listener fires.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Created lazily by showProgressDialog and set back to null on dismiss, so the next request
     * creates a fresh dialog.
     */
    private ProgressDialog progressDialog = null;//dialog
    /**
     * Shared by the popup's click listeners: alpha goes to 0.5 while the share popup shows and
     * back to 1 on any of its buttons.
     */
    private WindowManager.LayoutParams params;//窗口属性
    private PopupWindow popupWindow;//分享的popupwindow
    /**
     * Company id from the detail response, passed on as Enterprise_Id when the company row is
     * tapped.
     */
    private String cid;
    private ArrayList<String> keyList;
    private String companyName;
    private String productName;
    private String phone;
    /**
     * Product id from the launching intent. It is sent as "id" for the detail request and as "pid"
     * for the collect request.
     */
    private String id;
    private String appAccount;//用户账号

    /**
     * True while the product counts as collected. onClick uses it to choose between the add and
     * delete requests, and the star icon follows it.
     */
    private boolean IsCollect;
    private String companySite;
    /**
     * Set from the detail response and replaced by the collect response. The text "null" means not
     * collected, and the value is sent as "id" to DeleteMyCollection.
     */
    private String collectionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_deail2);
        // Must come after setContentView, because the binder searches the inflated layout. It must
        // also come before initHeader, which sets listeners on the bound fields.
        ButterKnife.bind(this);
        // 加入到ActivityManger中共管理，
        AppManager.getAppManager().addActivity(this);
        initHeader();
        // The extra key is spelled "groduct_Id" and callers must use the same spelling. A missing
        // extra leaves id null, and the request is still sent with it.
        id = getIntent().getStringExtra("groduct_Id");
        getDetailList(id);
    }

    /**
     * Registers this activity as the click listener for nine views. ll_category has no case in
     * onClick, so a click landing on that layout itself has no effect.
     */
    private void initHeader() {
        TextView tv = (TextView) findViewById(R.id.title);
        back.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llShare.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvDesc.setOnClickListener(this);
        llCategory.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llCommpany.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tv.setText(getResources().getString(R.string.product_detail));


    }

    /**
     * Reuses a dialog that has not been dismissed yet; otherwise it creates a new one for the
     * given context.
     */
    private void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.createDialog(context);
        }
        progressDialog.show();

    }

    /**
     * The field is nulled only when the dialog was showing. A dialog created but not visible is
     * kept for reuse.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

    }

    /**
     * Key 0 routes the reply to the detail branch of ok. Both branches put "id"; "uid" is added
     * only when a user is logged in.
     */
    private void getDetailList(String id) {
        showProgressDialog(ProductDeailActivity2.this);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        internetConfig.setKey(0);
        if (!App.isLogin) {
            map.put("id", id);
        } else {
            map.put("id", id);
            map.put("uid", App.app.getUser_2().userid);
        }

        // Calls the GetProductDetail method of the web service. The reply comes back to ok
        // carrying key 0 from internetConfig.
        FastHttpHander.ajaxWebServer("http://appapi.exhibit-service.example/OnlineExhibitionWebService.asmx", "GetProductDetail", map, internetConfig, this);
    }

    /**
     * One handler for all three requests: it dismisses the dialog first, then branches on the key
     * that the sending method set in its InternetConfig.
     */
    @InjectHttpOk
    private void ok(ResponseEntity entity) {
        dismissProgressDialog();
        String contentString = entity.getContentAsString();
        int key = entity.getKey();
        switch (key) {
            case 0:

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    // Only status 0 fills the screen. Any other status leaves the pager without an
                    // adapter and the detail fields unset.
                    if (jsonObject.optInt("status") == 0) {
                        JSONObject JSDataObject = jsonObject.optJSONObject("data");
                        String logo = JSDataObject.optString("ImageURL");//logo
                        cid = JSDataObject.optString("CID");//cid
                        productName = JSDataObject.optString("ProductName");//产品名称
                        String productText = JSDataObject.optString("Remark");//描述
                        companyName = JSDataObject.optString("CompanyName");
                        companySite = JSDataObject.optString("CompanySite");//地址
                        String productTitle = JSDataObject.optString("ProductTitle");//产品标题
                        collectionId = JSDataObject.optString("CollectionId");//收藏id，"null"表示未收藏
                        String goodsDetail = JSDataObject.optString("GoodsDetail");//产品详情
                        phone = JSDataObject.optString("Phone");//电话
                        appAccount = JSDataObject.optString("AppAccount");//商家ID


                        // optString returns a JSON null as the text "null", hence this comparison.
                        // An absent key gives "", which does not equal "null" and therefore counts
                        // as collected.
                        if (collectionId.equals("null")) {
                            IsCollect = false;
                            ivCollect.setBackground(getResources().getDrawable(R.drawable.prod_shoucang1));
                        } else {
                            IsCollect = true;
                            ivCollect.setBackground(getResources().getDrawable(R.drawable.prod_shoucang2));
                        }

                        JSONArray keyArray = JSDataObject.optJSONArray("KeyWordsArray");//关键词

                        // Each element is read as a string. An element that getString rejects is
                        // logged and skipped, so keyList can be shorter than the array.
                        keyList = new ArrayList<>();
                        // 遍历json数组中的关键词
                        for (int i = 0; i < keyArray.length(); i++) {

                            try {
                                String keywords = keyArray.getString(i);
                                keyList.add(keywords);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }


                        // The order of adds fixes the page indices: the description fragment is
                        // page 0 and the goods detail fragment is page 1.
                        fragmentList = new ArrayList<>();
                        Fragment enterpriseDescFragment = new EnterpriseDescFragment();//企业介绍
                        Fragment productIntroduceFragment = new ProductIntroduceFragment();//产品详情
                        // The first fragment receives logo, company name, title, product name,
                        // remark and keywords. The second fragment gets only GoodsDetail, through
                        // bundle2.
                        Bundle bundle = new Bundle();
                        bundle.putString("ImageURL", logo);//logo
                        bundle.putString("companyName", companyName);//企业名称
                        bundle.putString("ProductTitle", productTitle);//标题
                        bundle.putString("productName", productName);//产品名称
                        bundle.putString("Remark", productText);//描述文字
                        bundle.putStringArrayList("key", keyList);//关键词
                        enterpriseDescFragment.setArguments(bundle);//企业介绍
                        fragmentList.add(enterpriseDescFragment);

                        Bundle bundle2 = new Bundle();


                        bundle2.putString("GoodsDetail", goodsDetail);
                        productIntroduceFragment.setArguments(bundle2);
                        fragmentList.add(productIntroduceFragment);//产品详情
                        // Highlights the first tab by hand. The page listener is attached only
                        // after setCurrentItem(0), so page 0's highlight comes from this line and
                        // not from onPageSelected.
                        llCategory.getChildAt(0).setSelected(true);
                        vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
                        vPager.setCurrentItem(0);
                        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Reply to collectProd. On status 0 it stores the new CollectionId, so the next toggle
            // deletes that record. Both outcomes show the server's msg.
            case 1:

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");
                    if (status == 0) {

                        JSONObject data = jsonObject.optJSONObject("data");//收藏id
                        collectionId = data.optString("CollectionId");
                        //收藏成功

                        ivCollect.setBackground(getResources().getDrawable(R.drawable.prod_shoucang2));
                        IsCollect = true;
                        ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);

                    } else {

                        ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Reply to deleteCollectProd. On success only the flag and icon are reset;
            // collectionId keeps the old id, but IsCollect false makes the next click collect
            // again.
            case 2:

                try {
                    JSONObject jsonObject = new JSONObject(contentString);
                    int status = jsonObject.optInt("status");
                    String msg = jsonObject.optString("msg");
                    if (status == 0) {
                        ivCollect.setBackground(getResources().getDrawable(R.drawable.prod_shoucang1));
                        IsCollect = false;
                        ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);

                    } else {

                        ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Dispatches on the clicked view's id. Several branches rely on fields filled by the detail
     * reply in ok.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.back:
                finish();
                break;
            //收藏
            case R.id.ll_collect:
                // 如果没有登录
                if (!App.isLogin) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    // 如果未被收藏
                    if (!IsCollect) {
                        collectProd();

                    } else {
                        deleteCollectProd();
                    }


                }
                break;

            //分享
            case R.id.ll_share:
                // Shares right away through SharkUtils using the product name and a fixed logo
                // image. productName is still null if the detail has not loaded.
                SharkUtils.share(productName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());

                break;

            //消息
            case R.id.ll_message:
                // Checked before login, so an empty or not-yet-loaded merchant account stops here
                // even for a logged-in user.
                if (TextUtils.isEmpty(appAccount)) {
                    ToastUtil.showToast(this, getResources().getString(R.string.unregistered_account));
                    return;
                }

                if (App.isLogin) {
                    // 获取对话
                    Conversation conversation = JMessageClient.getSingleConversation(appAccount);
                    if (conversation == null) {
                        conversation = Conversation.createSingleConversation(appAccount);
                    }

                    // 如果对话不为空
                    if (conversation != null) {
                        Intent intent = new Intent();
                        intent.putExtra("conv_title", appAccount);

                        // 目标的id
                        intent.putExtra("targetId", appAccount);

                        // 目标用户的AppKey，极光后台的appkey
                        intent.putExtra("targetAppKey", JMessageClient.getMyInfo().getAppKey());
                        intent.setClass(this, ChatActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(this, getResources().getString(R.string.unregistered_account));
                    }
                } else {
                    // 如果用户没有登录
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;


            //企业简介
            case R.id.tv_desc:
                // Page indices refer to the fragmentList order built in ok: tv_desc shows page 1
                // and tv_detail shows page 0.
                vPager.setCurrentItem(1);
                break;

            //商品详情
            case R.id.tv_detail:
                vPager.setCurrentItem(0);
                break;

            //企业信息
            case R.id.ll_commpany:
                Intent intent1 = new Intent();
                // cid is null until the detail reply arrives, and the extra is then passed as
                // null.
                intent1.putExtra("Enterprise_Id", cid);
                intent1.setClass(getApplicationContext(), EnterpriseinformationActivity2.class);
                startActivity(intent1);
                break;
            //电话
            case R.id.tv_phone:

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "该商家暂未填写电话", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With CALL_PHONE granted, ACTION_CALL places the call directly; otherwise
                // ACTION_DIAL only opens the dialer, which needs no permission. Example: phone
                // "12345" becomes the URI tel:12345.
                Intent intent = new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                        ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                startActivity(intent);
                break;
        }
    }

    /**
     * Sent with key 2. It relies on collectionId from the detail reply or from the last successful
     * collect reply.
     */
    private void deleteCollectProd() {
        showProgressDialog(ProductDeailActivity2.this);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        internetConfig.setKey(2);
        map.put("id", collectionId);
        FastHttpHander.ajaxWebServer("http://appapi.exhibit-service.example/ShoopingWebService.asmx", "DeleteMyCollection", map, internetConfig, this);
    }


    /**
     * 收藏商品
     */
    private void collectProd() {
        // Sent with key 1. It is reached only from onClick after the login check, so getUser_2()
        // is called for a logged-in user.
        String pid = id;//产品id
        showProgressDialog(ProductDeailActivity2.this);
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        InternetConfig internetConfig = new InternetConfig();
        internetConfig.setKey(1);
        map.put("pid", pid);
        map.put("uid", App.app.getUser_2().userid);
        FastHttpHander.ajaxWebServer("http://appapi.exhibit-service.example/OnlineExhibitionWebService.asmx", "CollectionProduct", map, internetConfig, this);

    }


    // ViewPager的监听事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // 滑动页面时改变对应TextView的选中状态

        @Override
        public void onPageSelected(int position) {
            // Marks the child at position as selected and clears the others among the first
            // fragmentList.size() children of llCategory. Example: position 1 leaves child 0
            // unselected and child 1 selected. llCategory needs at least that many children.
            for (int i = 0; i < fragmentList.size(); i++) {
                llCategory.getChildAt(i).setSelected(i == position);
            }
        }

    }

    private void share(String shareText) {
    }

    /**
     * Inflates the share layout into a full-width popup at the bottom and dims the window. Each of
     * the three share buttons shares the same content, then restores alpha and dismisses; cancel
     * only restores alpha and dismisses.
     */
    private void ShowPopWindow() {
        View view = getLayoutInflater().inflate(R.layout.pop_share_window, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置可以获得焦点
        popupWindow.setFocusable(true);
        //设置窗口背景变暗
        params = getWindow().getAttributes();
        // The same params object is kept in the field so the button listeners can set alpha back
        // to 1 on this window.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        //微博
        TextView tv_weibo = (TextView) view.findViewById(R.id.tv_weibo);
        //微信
        TextView tv_weixin = (TextView) view.findViewById(R.id.tv_weixin);
        //qq
        TextView tv_qzone = (TextView) view.findViewById(R.id.tv_qzone);
        // 取消按钮
        Button bt_cancel = (Button) view.findViewById(R.id.bt_canecl);

        //微博分享
        tv_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(productName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                // 让popupWindow消失
                popupWindow.dismiss();
            }
        });

        tv_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharkUtils.share(productName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());

                params.alpha = 1f;
                getWindow().setAttributes(params);
                // 让popupWindow消失
                popupWindow.dismiss();
            }
        });
        tv_qzone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharkUtils.share(productName, "http://203.0.113.10/Content/images/logo.png", getApplicationContext());
                params.alpha = 1f;
                getWindow().setAttributes(params);
                // 让popupWindow消失
                popupWindow.dismiss();
            }
        });
        //取消按钮
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                params.alpha = 1f;
                getWindow().setAttributes(params);
                // 让popupWindow消失
                popupWindow.dismiss();
            }
        });


    }

}
