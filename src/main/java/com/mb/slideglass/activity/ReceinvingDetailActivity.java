/*
 * Shows one order that is awaiting receipt and lets the user confirm receipt. onCreate reads the
 * order id from the launching Intent, then initView binds the views and getInfo requests the order
 * detail with request key 0. The confirm button calls confirmInfo, which posts the same id with
 * key 1. Both responses reach the annotated ok method, which switches on the key. Key 0 fills the
 * contact, price, invoice and goods-list views; key 1 opens the order list and closes this screen
 * on success, and transport failures land in err.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ReceinvingDetailAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.views.MyListView;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class ReceinvingDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_odernum, tv_name, tv_phone, tv_address, tv_message, tv_order_money;
    private TextView tv_order_time, tv_order_pay, tv_fapiao, tv_gongsi, tv_editing, tv_total;
    private MyListView lv_list;
    /**
     * Order id from the "oid" extra; it is the only parameter of both the detail request and the
     * receipt confirmation.
     */
    private String oid;

    private TextView tv_goods_total, tv_freight, tv_yunfei;
    /**
     * Raw PaidPrice text from the detail response, kept as received and then split or formatted
     * when displayed.
     */
    private String paidPrice;
    private String orderNumber;//订单号
    private String paymentMethod;

    /**
     * Static, so it is shared across instances and readable by other classes; each key-0 response
     * overwrites it, true when PaymentMethod is "3" and false otherwise.
     */
    public static boolean paymentType = false;//false:使用现金支付,true:使用积分支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receinving);
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        // Null if the launcher supplied no "oid"; the value is then passed into both requests
        // unchanged.
        oid = intent.getStringExtra("oid");
        initHeader();
        initView();
    }

    private void initView() {
        Button bt_go_pay = (Button) findViewById(R.id.bt_go_pay);
        TextView tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_odernum = (TextView) findViewById(R.id.tv_odernum);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_order_money = (TextView) findViewById(R.id.tv_order_money);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
        tv_fapiao = (TextView) findViewById(R.id.tv_fapiao);
        tv_gongsi = (TextView) findViewById(R.id.tv_gongsi);
        tv_message = (TextView) findViewById(R.id.tv_message);

        tv_goods_total = (TextView) findViewById(R.id.tv_goods_total);
        tv_freight = (TextView) findViewById(R.id.tv_freight);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
        tv_total = (TextView) findViewById(R.id.tv_total);


        lv_list = (MyListView) findViewById(R.id.lv_list);
        // Status text and button label are set in code, turning bt_go_pay into the confirm-receipt
        // button that onClick routes to confirmInfo.
        tv_payment.setText("待收货");
        bt_go_pay.setText("确认收货");
        getInfo();
        bt_go_pay.setOnClickListener(this);
    }



    /**
     * 获取数据
     */
    private void getInfo() {
        // The progress dialog opened here is closed by ok or err, whichever receives the response.
        showProgressDialog(this);
        LinkedHashMap<String, String> hashParams = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 0 tags this request so ok routes its response to the order-detail branch.
        config.setKey(0);
        hashParams.put("oid", oid);
        // Calls the GetMyOrderInfoDetail service method with the order id; passing this lets the
        // helper deliver the result to the @InjectHttpOk and @InjectHttpErr methods of this class.
        FastHttpHander.ajaxWebServer("http://appapi.glassmall.example/ShoopingWebService.asmx", "GetMyOrderInfoDetail", hashParams, config, this);

    }

    /**
     * 初始化header头
     */
    private void initHeader() {
        TextView title = (TextView) findViewById(R.id.title);
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("订单详情");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_go_pay:
                confirmInfo();
                break;
            default:
                break;
        }
    }


    /**
     * 确认收货
     */
    private void confirmInfo() {
        showProgressDialog(this);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        InternetConfig config = new InternetConfig();
        // Key 1 routes the reply to the confirmation branch of ok.
        config.setKey(1);
        linkedHashMap.put("oid", oid);
        FastHttpHander.ajaxWebServer("http://appapi.glassmall.example/ShoopingWebService.asmx", "ConfirmReceipt", linkedHashMap, config, this);
    }

    @InjectHttpOk
    private void ok(ResponseEntity r) {
        dismissProgressDialog();
        // The key set on the request's InternetConfig comes back on the response and picks the
        // branch below.
        String content = r.getContentAsString();
        int key = r.getKey();
        switch (key) {
            case 0:
                try {
                    JSONObject object = new JSONObject(content);
                    int status = object.optInt("status");
                    // Any non-zero status leaves the views unfilled and shows no message.
                    if (status == 0) {
                        JSONObject data = object.optJSONObject("data");
                        tv_name.setText(data.optString("ContactsName"));
                        tv_phone.setText(data.optString("ContactsPhone"));
                        orderNumber = data.optString("OrderNumber");
                        tv_odernum.setText("订单号" + orderNumber);
                        tv_address.setText(data.optString("Address"));
                        paymentMethod = data.optString("PaymentMethod");
                        paidPrice = data.optString("PaidPrice");
                        // PaymentMethod "3" marks a points order: amounts are shown as whole
                        // points and the freight rows are hidden.
                        if (paymentMethod.equals("3")) {
                            paymentType = true;
                            // Keeps only the integer part: a PaidPrice of "120.50" splits into
                            // "120" and "50", so the views show "120积分"; a value with no dot is
                            // used whole.
                            String[] split = paidPrice.split("\\.");
                            tv_order_money.setText(split[0] + "积分");
                            //商品总额
                            tv_goods_total.setText(split[0] + "积分");
                            //订单总额
                            tv_total.setText(split[0] + "积分");
                            tv_freight.setVisibility(View.GONE);
                            tv_yunfei.setVisibility(View.GONE);
                        } else {
                            paymentType = false;
                            tv_order_money.setText("¥" + Tools.getFloatDotStr(paidPrice));
                            // The goods total is the paid price minus freight, with both rounded
                            // half-up to two decimals: PaidPrice 120.5 and Freight 10 give 120.50
                            // − 10.00 = 110.50元. A missing field counts as 0.
                            BigDecimal bdpaidPrice = BigDecimal.valueOf(data.optDouble("PaidPrice", 0)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            BigDecimal freight = BigDecimal.valueOf(data.optDouble("Freight", 0)).setScale(2, BigDecimal.ROUND_HALF_UP);
                            tv_goods_total.setText(bdpaidPrice.subtract(freight) + "元");
                            tv_total.setText(Tools.getFloatDotStr(paidPrice) + "元");
                            tv_freight.setText(Tools.getFloatDotStr(data.optString("Freight")) + "元");
                            tv_freight.setVisibility(View.VISIBLE);
                            tv_yunfei.setVisibility(View.VISIBLE);
                        }
                        tv_order_time.setText(data.optString("AddTime"));
                        tv_order_pay.setText(data.optString("PaymentMethodStr"));
                        tv_fapiao.setText(data.optString("HeaderName"));
                        String custom = data.optString("HeaderTypeStr");
                        // optString returns the text "null" for a JSON null, so that text is
                        // blanked rather than shown.
                        if ("null".equals(custom)) {
                            custom = "";
                        }
                        // HeaderType "1" is labelled personal and any other value company. Both
                        // branches put HeaderTypeStr in tv_gongsi, and the label written here
                        // overwrites the HeaderName set into tv_fapiao above.
                        if (data.optString("HeaderType").equals("1")) {
                            tv_gongsi.setText(custom);
                            tv_fapiao.setText("个人");
                        } else {
                            tv_fapiao.setText("公司");
                            tv_gongsi.setText(custom);
                        }

                        tv_message.setText(data.optString("Message"));
                        JSONArray array = data.optJSONArray("OrderGoodList");
                        // Each detail response builds a fresh adapter from OrderGoodList,
                        // replacing any earlier one on the list view.
                        List<CarGoodsBean> list = CarGoodsBean.getList(array);
                        ReceinvingDetailAdapter adapter = new ReceinvingDetailAdapter(ReceinvingDetailActivity.this, list, R.layout.item_com_order);
                        lv_list.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the dialog is already closed and the views
                    // keep whatever they showed.
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject object = new JSONObject(content);
                    int status = object.optInt("status");
                    String msg = object.optString("msg");
                    // On success the order list is opened with extra "affirm" = "1", the server
                    // message is toasted through the application context, and this screen
                    // finishes. On failure only the message is shown, so the user can tap confirm
                    // again.
                    if (status == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("affirm", "1");
                        intent.setClass(ReceinvingDetailActivity.this, MyOrderActivity.class);
                        startActivity(intent);
                        ToastUtil.showToast(ReceinvingDetailActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                        finish();
                    } else {
                        ToastUtil.showToast(ReceinvingDetailActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @InjectHttpErr
    private void err(ResponseEntity r) {
        // Closes the dialog for either request and shows a generic error; no retry is made.
        dismissProgressDialog();
        ToastUtil.showToast(ReceinvingDetailActivity.this.getApplicationContext(), R.string.error_text);
    }
}
