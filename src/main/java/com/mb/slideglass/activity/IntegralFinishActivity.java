/*
 * Shows the detail of one placed points order, looked up by the oid extra, and offers review and
 * buy-again actions. onCreate sends GetMyOrderInfoDetail under key 0. Its reply fills the views
 * and stores the first goods item's id, name, points, count, market price and image URL in fields.
 * Those fields feed the evaluate button's Intent. They also feed the Intent that reopens
 * IntegralConfirmActivity with type "1" after a successful BuyAgain reply under key 1. Both
 * replies reach ok, which dispatches on the request key.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.Tools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralFinishActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * oid identifies the order. The other fields describe the first goods item and stay null until
	 * the key-0 reply arrives, so the buttons send null extras if pressed earlier.
	 */
	private String oid, jifen, goods_id, goods_name, url, listPrice, counts;
	private TextView tv_name, tv_phone, tv_odernum, tv_address, tv_commname,
			tv_jifen, tv_count, tv_marketprice, tv_order_money, tv_order_time,
			tv_order_pay, tv_message, tv_total;
	private ImageView iv_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integral_finish);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		Intent intent = getIntent();
		oid = intent.getStringExtra("oid");
		initView();
		getIntegralInfo();
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_odernum = (TextView) findViewById(R.id.tv_odernum);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_commname = (TextView) findViewById(R.id.tv_commname);
		tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_marketprice = (TextView) findViewById(R.id.tv_marketprice);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
		tv_message = (TextView) findViewById(R.id.tv_message);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_total = (TextView) findViewById(R.id.tv_total);
	}

	private void getIntegralInfo() {
		this.showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("oid", oid);
		FastHttpHander.ajaxWebServer("http://appapi.example/ShoopingWebService.asmx",
				"GetMyOrderInfoDetail", params, config, this);
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		TextView editing = (TextView) findViewById(R.id.tv_editing);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		Button add_evaluate = (Button) findViewById(R.id.bt_evaluate);
		back.setOnClickListener(this);
		add_evaluate.setOnClickListener(this);
		editing.setOnClickListener(this);
		title.setText("订单详情");
		// The header's edit text is reused as the buy-again button.
		editing.setVisibility(View.VISIBLE);
		editing.setText("再次购买");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_evaluate:
			Intent intent = new Intent();
			// The goods id travels under the "oid" key and the item's points under "price".
			intent.putExtra("oid", goods_id);
			intent.putExtra("pic", url);
			intent.putExtra("goodsName", goods_name);
			intent.putExtra("price", jifen);
			intent.setClass(getApplicationContext(),
					EvaluateGoodsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_editing:
			aginBuy();
			break;
		default:
			break;
		}
	}

	private void aginBuy() {
		this.showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		// BuyAgain takes only the order id. Its reply carries just status and msg, so the next
		// screen is built from the stored goods fields.
		params.put("oid", oid);
		FastHttpHander.ajaxWebServer("http://appapi.example/ShoopingWebService.asmx", "BuyAgain", params,
				config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		JSONObject jsonObject;
		int status;
		String msg;
		// Key 0 is the order-detail reply and key 1 the buy-again reply. JSON parse errors are
		// only logged, and a nonzero status on key 0 leaves the views empty.
		switch (r.getKey()) {
		case 0:
			try {
				jsonObject = new JSONObject(content);
				status = jsonObject.optInt("status");
				if (status == 0) {
					JSONObject data = jsonObject.optJSONObject("data");
					String username = data.optString("ContactsName");
					String phone = data.optString("ContactsPhone");
					String orderNum = data.optString("OrderNumber");
					String address = data.optString("Address");
					String order_money = data.optString("PaidPrice");
					String order_time = data.optString("AddTime");
					String pay = data.optString("PaymentMethodStr");
					String message = data.optString("Message");
					List<CarGoodsBean> goods = CarGoodsBean
							.getList(data
									.optJSONArray("OrderGoodList"));
					// Assumes OrderGoodList holds at least one item; only the first item is shown
					// and kept.
					goods_id = goods.get(0).getGoods_id();
					goods_name = goods.get(0).getGoods_name();
					jifen = goods.get(0).getGoods_far_price();
					counts = goods.get(0).getCounts();
					listPrice = goods.get(0).getListPrice();
					url = goods.get(0).getGoods_url();
					tv_marketprice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					tv_marketprice.setText("市场价：¥"
							+ Tools.getFloatDotStr(listPrice));
					ImageLoader.getInstance().displayImage(url, iv_image,
							App.app.getOptions());
					tv_count.setText("数量："+counts);
					tv_name.setText(username);
					tv_phone.setText(phone);
					tv_odernum.setText("订单号" + orderNum);
					tv_address.setText(address);
					// Keeps the text before the first dot, so "120.00" shows as "120积分"; a value
					// without a dot is shown whole.
					tv_order_money.setText(order_money.split("\\.")[0]
							+ "积分");
					tv_total.setText("订单金额："+order_money.split("\\.")[0] + "积分");
					tv_order_time.setText(order_time);
					tv_order_pay.setText(pay);
					tv_commname.setText(goods_name);
					// The item's points are cut at the dot the same way, so "30.00" becomes
					// "30积分".
					tv_jifen.setText(jifen.split("\\.")[0] + "积分");
					tv_message.setText(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				jsonObject = new JSONObject(content);
				status = jsonObject.optInt("status");
				msg = jsonObject.optString("msg");
				if (status == 0) {
					Intent intent = new Intent();
					intent.putExtra("id", goods_id);
					intent.putExtra("goodsName", goods_name);
					intent.putExtra("price", listPrice);
					intent.putExtra("integral", jifen);
					intent.putExtra("iamge", url);
					intent.putExtra("count", counts);
					// Type "1" makes IntegralConfirmActivity parse integral and price directly as
					// numbers, without stripping unit suffixes. The extra keys, including "iamge",
					// must match the ones read in its initOrderInfo.
					intent.putExtra("type", "1");
					intent.setClass(getApplicationContext(),
							IntegralConfirmActivity.class);
					startActivity(intent);

				} else {
					ToastUtil.showToast(getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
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
		// A failed request of either key closes the progress dialog and leaves the screen as it
		// was.
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}
}
