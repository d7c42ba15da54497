/*
 * Shows one finished order and lets the user reorder it. onCreate reads the order id and builds
 * the header and views, then initView requests the order detail. The detail request and the
 * reorder request go to the same web service, and both replies return to ok(), which tells them
 * apart by the key set on each InternetConfig (0 for detail, 1 for reorder); err() handles
 * failures. The detail reply fills the text views and the goods list, whose adapter calls back
 * into onClick(View,int,int) to open the evaluation screen.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.OrdersFinishAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.views.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: 订单详情 
 */
public class OrdersFinishActivity extends BaseActivity implements View.OnClickListener, OrdersFinishAdapter.ToEvaluateBack {

	private TextView tv_name, tv_phone, tv_odernum, tv_address, tv_order_money, tv_editing, tv_total;
	private TextView tv_goods_total, tv_freight, tv_order_time, tv_order_pay, tv_fapiao;
	private TextView tv_gongsi, tv_message;
	/**
	 * Goods of the loaded order. It stays null until the detail reply arrives, and the evaluate
	 * callback indexes into it by row position.
	 */
	private List<CarGoodsBean> list;
	private MyListView lv_list;
	private String orderNumber;
	private String oid;
	private String paymentMethod; 
	private String paidPrice;
	/**
	 * Public and static, so it is shared across instances and readable from other classes. It is
	 * set to true when an order paid with points (method "3") loads, and nothing in this class
	 * sets it back to false.
	 */
	public static boolean paymentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ordersfinish);
		AppManager.getAppManager().addActivity(this);
		// The order id sent as "oid" in both requests. It must be read before initView, which
		// fires the detail request.
		oid = getIntent().getStringExtra("oid");
		initHeader();
		initView();
	}

	private void initView() {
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
		tv_total = (TextView) findViewById(R.id.tv_total);

		lv_list = (MyListView) findViewById(R.id.lv_list);

		// Fixed status label, not taken from the server reply.
		tv_payment.setText("已购买");

		getInfo();
	}

	/**
	 * 功能描述: 订单详情
	 */
	private void getInfo() {
		// The dialog opened here is closed in ok() or err(), whichever the response reaches.
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig ic = new InternetConfig();
		// Key 0 routes the reply to the order-detail branch of ok().
		ic.setKey(0);
		params.put("oid", oid);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"GetMyOrderInfoDetail", params, ic, this);

	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		tv_editing = (TextView) findViewById(R.id.tv_editing);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);

		title.setText("订单详情");
		tv_editing.setVisibility(View.VISIBLE);
		tv_editing.setText("再次购买");
		tv_editing.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_editing:
			// 再次购买
			aginBuy();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private void aginBuy() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig ic = new InternetConfig();
		// Key 1 routes the reply to the reorder branch of ok(), which opens the confirm-order
		// screen.
		ic.setKey(1);
		params.put("oid", oid);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"BuyAgain", params, ic, this);
	}
	
	
	/**
	 * Success handler for both requests. The key copied from InternetConfig picks the branch, and
	 * any other key is ignored.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String value = r.getContentAsString();
		int key = r.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject json = new JSONObject(value);
				// Status 0 means success. Any other status leaves the screen unfilled with no
				// message, and a body that is not valid JSON is only logged.
				if (json.optInt("status") == 0) {
					JSONObject data = json.optJSONObject("data");
					tv_name.setText(data.optString("ContactsName"));
					tv_phone.setText(data.optString("ContactsPhone"));
					orderNumber = data.optString("OrderNumber");
					tv_odernum.setText("订单号" + orderNumber);
					tv_address.setText(data.optString("Address"));
					paymentMethod = data.optString("PaymentMethod");
					paidPrice = data.optString("PaidPrice");
					tv_freight.setText(Tools.getFloatDotStr(data.optString("Freight"))+"元");
					// Method "3" shows amounts as points, unformatted. Any other method shows yuan
					// amounts formatted by Tools.getFloatDotStr.
					if(paymentMethod.equals("3")){
						paymentType=true;
						tv_order_money.setText(paidPrice + "积分");
						tv_goods_total.setText( data.optString("PaidPrice")+ "积分");
						tv_total.setText(data.optString("PaidPrice") + "积分");
					}else{
						tv_order_money.setText("¥"
								+  Tools.getFloatDotStr(paidPrice));
						// Goods total is paid price minus freight, each rounded to two decimals
						// half-up. For example, PaidPrice "105.5" and Freight "10" give 105.50 −
						// 10.00 = 95.50元.
						BigDecimal tPrice=new BigDecimal(paidPrice);
						BigDecimal tFreight=new BigDecimal(data.optString("Freight"));
					tv_goods_total.setText(tPrice.setScale( 2 , BigDecimal.ROUND_HALF_UP ).subtract(tFreight.setScale(2,BigDecimal.ROUND_HALF_UP))
							+ "元");
					tv_total.setText("¥"
							+ Tools.getFloatDotStr(paidPrice));
						
					}
				
					tv_order_time.setText(data.optString("AddTime"));
					tv_order_pay.setText(data.optString("PaymentMethodStr"));
					tv_fapiao.setText(data.optString("HeaderName"));
					String headerTypeStr = data.optString("HeaderTypeStr");
					String headerType = data.optString("HeaderType");
					
					// The header name set just above is replaced by a label. Type "1" gives the
					// personal label; anything else, including empty, gives the company label.
					if (headerType.equals("1")) {
						tv_fapiao.setText("个人");
					} else {
						tv_fapiao.setText("公司");
					}
					
					// A JSON null can come back from optString as the text "null", which is shown
					// as blank instead.
					tv_gongsi.setText("null".equals(headerTypeStr)?"":headerTypeStr);
					tv_message.setText(data.optString("Message"));
					// Replaces the list on each detail reply. The adapter gets this instance both
					// as context and as the evaluate callback.
					list = new ArrayList<CarGoodsBean>();
					list = CarGoodsBean.getList(data
							.optJSONArray("OrderGoodList"));
					OrdersFinishAdapter adapter = new OrdersFinishAdapter(this,
							list, R.layout.item_order_finish,  this);
					lv_list.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject content=new JSONObject(value);
				int status=content.optInt("status");
				String msg=content.optString("msg");
				// On success, the reply's cart total, payment method and address fields are handed
				// to ConfirmOrderActivity with BuyType "1". Otherwise the server message is
				// toasted.
				if(status==0){
					JSONObject dataJson = content.optJSONObject("data");
					JSONObject ShoppingtrolleyList = dataJson.optJSONObject("ShoppingtrolleyList");
					ShoppingtrolleyList.optJSONArray("ShoppingtrolleyList");
					String totalPrice = ShoppingtrolleyList.optString("Total");
					
					JSONObject AddressInfo = dataJson.optJSONObject("AddressInfo");
					String PaymentMethod = dataJson.optString("PaymentMethod");
					String DetailAddress = AddressInfo.optString("DetailAddress");
					String ContactsPhone = AddressInfo.optString("ContactsPhone");
					String ContactsName = AddressInfo.optString("ContactsName");
					String addressId = AddressInfo.optString("Id");
					Intent again=new Intent();
					again.putExtra("totalPrice", totalPrice);
					again.putExtra("BuyType", "1");
					again.putExtra("PaymentMethod", PaymentMethod);
					again.putExtra("DetailAddress", DetailAddress);
					again.putExtra("ContactsPhone", ContactsPhone);
					again.putExtra("ContactsName", ContactsName);
					again.putExtra("addressId", addressId);
					again.setClass(getApplicationContext(), ConfirmOrderActivity.class);
					startActivity(again);
				}else{
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any failed request, detail or reorder, closes the dialog and shows one generic error text.
	 */
	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	/**
	 * Adapter callback in which type is the id of the tapped view in the row, so only the evaluate
	 * button does anything.
	 */
	@Override
	public void onClick(View v, int position, int type) {
		switch (type) {
		case R.id.tv_goevaluate:// 评价
			Intent toEvaluate = new Intent();
			// The goods id travels under the key "oid". Only the first of the comma-separated
			// image URLs is sent, so "a.jpg,b.jpg" gives "a.jpg".
			toEvaluate.putExtra("oid", list.get(position).getGoods_id());
			toEvaluate.putExtra("pic", list.get(position).getGoods_url().split(",")[0]);
			toEvaluate.putExtra("goodsName", list.get(position).getGoods_name());
			toEvaluate.putExtra("price", list.get(position).getGoods_far_price());
			toEvaluate.setClass(getApplicationContext(),
					EvaluateGoodsActivity.class);
			startActivity(toEvaluate);
			break;
		default:
			break;
		}

	}

}
