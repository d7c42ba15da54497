/*
 * Shows one unpaid order, fetched by its oid, and lets the user pay for it or cancel it. onCreate
 * reads the oid extra, binds the buttons, sets the unpaid labels through initState and then calls
 * getInfo. Every request goes to the same shop web service under a key: 0 for the detail load, 1
 * for PayOrder and 2 for CancelOrder. All replies land in ok, which fills the page from the data
 * object for key 0. For the two actions, ok toasts the server message and closes the screen on
 * status 0. showOrder also writes the payment kind into a static field of
 * ReceinvingDetailActivity.
 */
package com.mb.slideglass.activity;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待付款订单详情：去支付、取消订单
 */
public class UnfinishDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The order id comes from the launching intent's "oid" extra and is the only parameter of
	 * every request.
	 */
	protected String oid;
	protected Button bt_go_pay, bt_cancel;
	protected TextView tv_payment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_receinving);
		AppManager.getAppManager().addActivity(this);
		oid = getIntent().getStringExtra("oid");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("订单详情");
		back.setOnClickListener(this);
		tv_payment = (TextView) findViewById(R.id.tv_payment);
		bt_go_pay = (Button) findViewById(R.id.bt_go_pay);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		bt_go_pay.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);
		initState();
		getInfo();
	}

	/** 订单状态与可用操作 */
	protected void initState() {
		// initState runs before getInfo, so these unpaid labels and the visible cancel button show
		// while the detail is still loading.
		tv_payment.setText("待付款");
		bt_go_pay.setText("去支付");
		bt_cancel.setVisibility(View.VISIBLE);
	}

	private void getInfo() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("oid", oid);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"GetMyOrderInfoDetail", params, config, this);
	}

	/**
	 * Pay and cancel share this request builder; only the method name and the key differ. The key
	 * is what lets ok tell an action reply apart from the detail load.
	 */
	private void call(int key, String method) {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(key);
		params.put("oid", oid);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				method, params, config, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_go_pay:
			call(1, "PayOrder");
			break;
		case R.id.bt_cancel:
			call(2, "CancelOrder");
			break;
		default:
			break;
		}
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		try {
			JSONObject object = new JSONObject(r.getContentAsString());
			int status = object.optInt("status");
			String msg = object.optString("msg");
			// Key 0 is the detail load: a non-zero status leaves the page unfilled and shows no
			// message. Any other key is pay (1) or cancel (2): the message is always toasted, and
			// status 0 finishes the screen.
			if (r.getKey() == 0) {
				if (status == 0) {
					showOrder(object.optJSONObject("data"));
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				if (status == 0) {
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showOrder(JSONObject order) {
		((TextView) findViewById(R.id.tv_name)).setText(order.optString("ContactsName"));
		((TextView) findViewById(R.id.tv_phone)).setText(order.optString("ContactsPhone"));
		((TextView) findViewById(R.id.tv_odernum)).setText("订单号" + order.optString("OrderNumber"));
		((TextView) findViewById(R.id.tv_address)).setText(order.optString("Address"));
		TextView tv_freight = (TextView) findViewById(R.id.tv_freight);
		TextView tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		String paidPrice = order.optString("PaidPrice");
		// A PaymentMethod of "3" marks an order paid in points. The flag is also stored in the
		// static ReceinvingDetailActivity.paymentType.
		boolean integral = "3".equals(order.optString("PaymentMethod"));
		ReceinvingDetailActivity.paymentType = integral;
		if (integral) {
			// Points drop the fraction. A PaidPrice of "120.00" splits to "120" and shows as
			// "120积分" in all three total fields, and both freight rows are hidden.
			String points = paidPrice.split("\\.")[0] + "积分";
			((TextView) findViewById(R.id.tv_order_money)).setText(points);
			((TextView) findViewById(R.id.tv_goods_total)).setText(points);
			((TextView) findViewById(R.id.tv_total)).setText(points);
			tv_freight.setVisibility(View.GONE);
			tv_yunfei.setVisibility(View.GONE);
		} else {
			// Money orders treat PaidPrice as including freight. With paid 105.00 and freight
			// 5.00, the page shows ¥105.00 as order money, 100.00元 as goods total and 105.00元 as
			// total.
			BigDecimal freight = new BigDecimal(Tools.formatMoney(order.optString("Freight")));
			BigDecimal paid = new BigDecimal(Tools.formatMoney(paidPrice));
			((TextView) findViewById(R.id.tv_order_money)).setText("¥" + paid);
			((TextView) findViewById(R.id.tv_goods_total)).setText(paid.subtract(freight) + "元");
			((TextView) findViewById(R.id.tv_total)).setText(paid + "元");
			tv_freight.setText(freight + "元");
		}
		((TextView) findViewById(R.id.tv_order_time)).setText(order.optString("AddTime"));
		((TextView) findViewById(R.id.tv_order_pay)).setText(order.optString("PaymentMethodStr"));
		// A HeaderType of "1" shows 个人 and any other value shows 公司. org.json's optString returns
		// a JSON null as the text "null", so that case is shown as a blank invoice title.
		String custom = order.optString("HeaderTypeStr");
		((TextView) findViewById(R.id.tv_fapiao)).setText("1".equals(order.optString("HeaderType")) ? "个人" : "公司");
		((TextView) findViewById(R.id.tv_gongsi)).setText("null".equals(custom) ? "" : custom);
		((TextView) findViewById(R.id.tv_message)).setText(order.optString("Message"));
		// The order's goods fill a MyListView through ReceinvingDetailAdapter, using the
		// item_com_order row layout.
		List<CarGoodsBean> list = CarGoodsBean.getList(order.optJSONArray("OrderGoodList"));
		((MyListView) findViewById(R.id.lv_list)).setAdapter(
				new ReceinvingDetailAdapter(this, list, R.layout.item_com_order));
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		// A failure in any of the three requests only closes the dialog and shows a toast; the
		// buttons stay usable for another try.
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
}
