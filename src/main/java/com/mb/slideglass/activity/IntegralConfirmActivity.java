/*
 * Shows a points-exchange order for one goods item before it is placed, and submits it. onCreate
 * reads the goods, price, points and count from the launching Intent and computes totalIintegral.
 * Each onResume fetches the user's points balance, and also the default shipping address unless
 * one was just picked. All three web-service calls share one response handler, ok, which tells
 * them apart by the key set on their InternetConfig. Confirming the dialog checks the balance
 * against totalIintegral, sends ExchangeCommodity, and on success opens IntegralPayActivity with
 * the order number.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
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
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.CustomDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralConfirmActivity extends BaseActivity implements View.OnClickListener {

	private int ResultType = 0;
	private TextView tv_username, tv_userphone, tv_address, add_address,
			tv_order_pay;
	/**
	 * id is the goods id sent as gid; userIntegral is the balance text from the key-2 reply and
	 * stays null until that reply arrives.
	 */
	private String id, userIntegral, integral;
	/**
	 * int_count is the parsed quantity; totalIintegral is the points the order needs, set once in
	 * initOrderInfo and compared against the balance in doConfirm.
	 */
	private int int_count, totalIintegral;
	/**
	 * Address id sent as addrid; set by the default-address reply or by the address picker,
	 * whichever came last.
	 */
	private String addId;
	private Intent intent;
	/**
	 * Request code for ShippingAddressActivity, matched again in onActivityResult.
	 */
	private static final int REQUEST = 2;
	/**
	 * Holds the picker's Result extra until the next onResume reads it and clears it.
	 */
	private String result = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_integral_confirm);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		add_address = (TextView) findViewById(R.id.add_address);
		add_address.setOnClickListener(this);
		initInfo();
		initOrderInfo();
	}

	/**
	 * Balance lookup under key 2; the reply fills both tv_order_pay and userIntegral.
	 */
	private void getIntegral() {
		this.showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		params.put("u_Id", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://appapi.example/VIPUserInfoWebService.asmx",
				"GetUserIntegralInfo", params, config, this);
	}

	private void initOrderInfo() {
		TextView tv_goodname, tv_integral, tv_price, tv_count,
				tv_need_integral, tv_market_price;
		ImageView iv_image;
		String goodName, integral, price, count, url, type;

		intent = getIntent();
		id = intent.getStringExtra("id");
		goodName = intent.getStringExtra("goodsName");
		price = intent.getStringExtra("price");
		integral = intent.getStringExtra("integral");
		url = intent.getStringExtra("iamge");
		count = intent.getStringExtra("count");
		type = intent.getStringExtra("type");
		tv_goodname = (TextView) findViewById(R.id.tv_good_name);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_count = (TextView) findViewById(R.id.tv_count);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_need_integral = (TextView) findViewById(R.id.tv_need_integral);
		tv_market_price=(TextView) findViewById(R.id.tv_market_price);
		
		tv_goodname.setText(goodName);
		tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_price.setText("市场价 :" + price);
		tv_integral.setText(integral);
		tv_count.setText("数量：" + count);
		// Type "1" comes from buy-again in IntegralFinishActivity and parses integral and price
		// directly as numbers. For example, integral "30.00", price "99.00" and count "2" give
		// totalIintegral 60, "所需积分:60.0积分" and "市场参考价:198.0元". The cast applies to integ alone, so
		// a fractional value is truncated before it is multiplied.
		if(type.equals("1")){
			double integ =Double.parseDouble(integral);
			double mar=Double.parseDouble(price);
			int_count = Integer.parseInt(count);
			totalIintegral = (int) integ * int_count;
			tv_need_integral.setText("所需积分:" +integ * Integer.parseInt(count) + "积分");
			tv_market_price.setText("市场参考价:"+mar * Integer.parseInt(count)+"元");
			
		}else{
			// Other callers pass text with unit suffixes, which are stripped before parsing. For
			// example, integral "50积分" with count "3" gives 150, and price "99元" gives 297.0. The
			// points must be an integer once "积分" is removed.
			int_count = Integer.parseInt(count);
			totalIintegral=int_count * Integer.parseInt(integral.replace("积分", ""));
			double market_price=Double.parseDouble(price.replace("元", ""));
			tv_need_integral.setText("所需积分:" + totalIintegral + "积分");
			tv_market_price.setText("市场参考价:"+market_price * int_count+"元");
		}
		ImageLoader.getInstance().displayImage(url, iv_image,
				App.app.getOptions());
	}

	private void initInfo() {
		tv_username = (TextView) findViewById(R.id.tv_name);
		tv_userphone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_order_pay = (TextView) findViewById(R.id.tv_order_pay);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so on return from the picker, result already
		// holds its Result extra when it is checked below.
		getIntegral();
		// An address just picked in ShippingAddressActivity is kept instead of reloading the default
		if(!result.equals("ok")){
			setdefaultAddress();
		}else{
			// Clearing it means the next resume without a fresh pick reloads the default address,
			// overwriting the picked one on screen.
			result="";
		}
		
	}

	/**
	 * Default-address lookup under key 0.
	 */
	private void setdefaultAddress() {

		this.showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("uid", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://appapi.example/ShoopingWebService.asmx",
				"GetDefaultAddressInfo", params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		JSONObject jsonObject;
		int status;
		String msg;
		// Dispatches on the key set on each request's InternetConfig: 0 is the default address, 1
		// the exchange, 2 the points balance. A JSON parse failure is only logged. A nonzero
		// status in cases 0 and 2 leaves the screen unchanged.
		switch (r.getKey()) {
		case 0:
			try {
				jsonObject = new JSONObject(content);
				status = jsonObject.optInt("status");
				if (status == 0) {
					JSONObject data = jsonObject.optJSONObject("data");
					if (data != null) {
						String name = data.optString("ContactsName");
						String phone = data.optString("ContactsPhone");
						String address = data.optString("DetailAddress");
						addId = data.optString("Id");
						tv_username.setText(name);
						tv_userphone.setText(phone);
						tv_address.setText(address);
					} else {
						add_address.setText("添加地址");
					}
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
					JSONObject data = jsonObject.optJSONObject("data");
					String orderNum = data.optString("OrderNumber");
					Intent intent = new Intent();
					intent.putExtra("OrderNumber", orderNum);
					// The total travels as text to the payment screen.
					intent.putExtra("totalIintegral", totalIintegral + "");
					intent.setClass(getApplicationContext(),
							IntegralPayActivity.class);
					startActivity(intent);
					ToastUtil.showToast(getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getApplicationContext(), msg,
							Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				jsonObject = new JSONObject(content);
				status = jsonObject.optInt("status");
				if (status == 0) {
					// Kept as text; doConfirm parses it as a double for the comparison.
					userIntegral = jsonObject.optString("data");
					tv_order_pay.setText(userIntegral);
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
		// Every failed request of any key ends here. The progress dialog closes and a generic
		// error toast is shown, with no retry.
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		TextView tv_exchange = (TextView) findViewById(R.id.tv_exchange);
		title.setText("确认订单");
		back.setOnClickListener(this);
		tv_exchange.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.add_address:
			intent = new Intent(this, ShippingAddressActivity.class);
			// The chosen address comes back through onActivityResult under REQUEST.
			startActivityForResult(intent, REQUEST);
			break;
		case R.id.tv_exchange:
			ShowDialog();
		default:
			break;
		}
	}

	/**
	 * Places the order under key 1 with uid, gid, addrid and count. addrid is whatever addId
	 * holds, so it is null when no address was loaded or picked. This request opens no progress
	 * dialog of its own.
	 */
	private void Exchange() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		params.put("uid", App.getInstance().getUser_2().userid);
		params.put("gid", id);
		params.put("addrid", addId);
		params.put("count", int_count + "");
		FastHttpHander.ajaxWebServer("http://appapi.example/ShoopingWebService.asmx",
				"ExchangeCommodity", params, config, this);
	}

	private void ShowDialog() {
		final CustomDialog dialog = new CustomDialog(this,"提示","确认要兑换吗？");
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				// Blocks only when the balance is known and below totalIintegral, for example 40
				// against 60. If the balance reply has not arrived yet, the exchange is sent
				// unchecked. The dialog is dismissed in both branches.
				if (userIntegral != null && Double.parseDouble(userIntegral) < totalIintegral) {
					ToastUtil.showToast(getApplicationContext(), "您的积分不够",
							Toast.LENGTH_SHORT);
				} else {
					Exchange();
				}
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		intent = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the picker with data updates the address. A cancelled pick
		// leaves the shown address, addId and result as they were.
		if (requestCode == REQUEST && resultCode == RESULT_OK) {
			if (null != data) {
				String name = data.getStringExtra("name");
				String phone = data.getStringExtra("phone");
				String address = data.getStringExtra("address");
				addId = data.getStringExtra("addId");
				result=data.getStringExtra("Result");
				tv_username.setText(name);
				tv_userphone.setText(phone);
				tv_address.setText(address);
			}
		}
	}
}
