/*
 * Builds and places a shop order. It shows the goods being bought, a shipping address, the payment
 * method, the invoice choice and a message, then submits the order and at once asks the server to
 * pay it. Each web-service call carries a key in its InternetConfig, and ok() switches on that
 * key: 0 for the default address, 1 for the cart goods, 2 for the created order, 3 for the payment
 * result. The address comes from the intent (BuyType 1), the default-address call or
 * ShippingAddressActivity, and each source sets addId, which submit() requires.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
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
import com.mb.slideglass.util.CommonAdapter;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.util.Tools;
import com.mb.slideglass.util.ViewHolder;
import com.mb.slideglass.views.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单：购物车（BuyType 0）或再次购买（BuyType 1）的商品、收货地址、支付方式、发票，提交后生成待支付订单
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for picking an address in ShippingAddressActivity; onActivityResult checks it.
	 */
	private static final int REQUEST = 2;
	private TextView tv_name, tv_phone, tv_address, add_address, tv_total;
	private EditText et_company, et_message;
	private RadioGroup rg_pay, rg_invoice;
	private MyListView lv_list;
	private List<CarGoodsBean> goodsList = new ArrayList<CarGoodsBean>();
	/**
	 * Empty until an address arrives from one of the three sources. submit() refuses to send while
	 * it is null or empty.
	 */
	private String addId = "";
	/**
	 * Set from the reply to the key-2 order request and used by pay().
	 */
	private String orderId;
	private String sids; // 购物车中选中的记录，逗号分隔；再次购买时为空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_confirm_order);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initView();
		Intent intent = getIntent();
		// The total first comes from the totalPrice extra. It is replaced by the server's total
		// later only when no sids were passed.
		tv_total.setText("¥" + Tools.getFloatDotStr(intent.getStringExtra("totalPrice")));
		sids = intent.getStringExtra("sids");
		if ("1".equals(intent.getStringExtra("BuyType"))) { // 再次购买：带上原订单的地址与支付方式
			addId = intent.getStringExtra("addressId");
			tv_name.setText(intent.getStringExtra("ContactsName"));
			tv_phone.setText(intent.getStringExtra("ContactsPhone"));
			tv_address.setText(intent.getStringExtra("DetailAddress"));
			// Only payment method "2" selects the rb_wechat option; any other value leaves the
			// layout's default choice.
			if ("2".equals(intent.getStringExtra("PaymentMethod"))) {
				rg_pay.check(R.id.rb_wechat);
			}
		} else {
			getDefaultAddress();
		}
		// The goods are fetched in both branches. In the default branch the address and goods
		// replies are told apart by their key in ok().
		getCarGoods();
	}

	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("确认订单");
		back.setOnClickListener(this);
	}

	private void initView() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		add_address = (TextView) findViewById(R.id.add_address);
		tv_total = (TextView) findViewById(R.id.tv_total);
		et_company = (EditText) findViewById(R.id.et_company);
		et_message = (EditText) findViewById(R.id.et_message);
		rg_pay = (RadioGroup) findViewById(R.id.rg_pay);
		rg_invoice = (RadioGroup) findViewById(R.id.rg_invoice);
		lv_list = (MyListView) findViewById(R.id.lv_list);
		add_address.setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
	}

	private void getDefaultAddress() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("uid", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"GetDefaultAddressInfo", params, config, this);
	}

	private void getCarGoods() {
		// Only this request opens the progress dialog, but ok() closes it on any reply.
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		params.put("id", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"GetShoppingtrolleyInfo", params, config, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_address:
			startActivityForResult(new Intent(this, ShippingAddressActivity.class), REQUEST);
			break;
		case R.id.tv_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/** 提交订单 */
	private void submit() {
		// Checks run in the order address, goods, invoice title. goodsList stays empty until the
		// key-1 reply has been handled, so a tap before then is refused.
		if (addId == null || addId.length() == 0) {
			ToastUtil.showToast(this, "请选择收货地址", Toast.LENGTH_SHORT);
			return;
		}
		if (goodsList.size() == 0) {
			ToastUtil.showToast(this, "没有要购买的商品", Toast.LENGTH_SHORT);
			return;
		}
		// A company invoice requires a title. A personal invoice sends headerType "1" with an
		// empty headerName, even if text was typed.
		boolean company = rg_invoice.getCheckedRadioButtonId() == R.id.rb_company;
		String headerName = et_company.getText().toString().trim();
		if (company && headerName.length() == 0) {
			ToastUtil.showToast(this, "请输入发票抬头", Toast.LENGTH_SHORT);
			return;
		}
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		params.put("uid", App.app.getUser_2().userid);
		params.put("addrid", addId);
		// rb_wechat maps to "2" and anything else to "1", the same values read from PaymentMethod
		// in onCreate.
		params.put("paymentMethod", rg_pay.getCheckedRadioButtonId() == R.id.rb_wechat ? "2" : "1");
		params.put("headerType", company ? "2" : "1");
		params.put("headerName", company ? headerName : "");
		params.put("message", et_message.getText().toString().trim());
		// sids is left out of the request when it is null, as it is for a repeat purchase.
		if (sids != null) params.put("sids", sids);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"AddOrderInfo", params, config, this);
	}

	/** 支付订单 */
	private void pay() {
		// Called only after the key-2 reply reports success, so orderId is already set.
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(3);
		params.put("oid", orderId);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"PayOrder", params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		try {
			JSONObject object = new JSONObject(r.getContentAsString());
			int status = object.optInt("status");
			String msg = object.optString("msg");
			switch (r.getKey()) {
			case 0: // 默认地址
				JSONObject address = object.optJSONObject("data");
				// A failed status or missing data leaves addId as it was and changes the
				// add_address label to prompt adding an address.
				if (status == 0 && address != null) {
					addId = address.optString("Id");
					tv_name.setText(address.optString("ContactsName"));
					tv_phone.setText(address.optString("ContactsPhone"));
					tv_address.setText(address.optString("DetailAddress"));
				} else {
					add_address.setText("添加地址");
				}
				break;
			case 1: // 要购买的商品
				if (status == 0) {
					JSONObject data = object.optJSONObject("data");
					// The list is rebuilt on each reply rather than added to.
					goodsList = new ArrayList<CarGoodsBean>();
					for (CarGoodsBean bean : CarGoodsBean.getList(data.optJSONArray("ShoppingtrolleyList"))) {
						// Wrapping both sides in commas makes the match exact. With sids "12,5",
						// the text ",12,5," contains ",5," for goods 5 but not ",2," for goods 2,
						// even though "12" contains a 2. With sids null, every cart item is kept.
						if (sids == null || ("," + sids + ",").contains("," + bean.getGoods_id() + ",")) goodsList.add(bean);
					}
					lv_list.setAdapter(new CommonAdapter<CarGoodsBean>(this, goodsList, R.layout.item_com_order) {
						@Override
						public void convert(ViewHolder helper, CarGoodsBean item, int position) {
							((TextView) helper.getView(R.id.tv_goods_name)).setText(item.getGoods_name());
							((TextView) helper.getView(R.id.tv_fra_price)).setText("¥" + item.getGoods_far_price());
							((TextView) helper.getView(R.id.tv_count)).setText("x" + item.getGoods_count());
							// An item may list several comma-separated image URLs; only the first
							// is shown.
							ImageLoader.getInstance().displayImage(item.getGoods_url().split(",")[0],
									(ImageView) helper.getView(R.id.iv_image), App.app.getOptions());
						}
					});
					// The server's Total is shown only when no sids were passed; otherwise the
					// total from the intent stays.
					if (sids == null) tv_total.setText("¥" + Tools.getFloatDotStr(data.optString("Total")));
				}
				break;
			case 2: // 订单已生成，去支付
				// On success pay() follows at once and opens a new progress dialog. On failure
				// only the message is shown and the form stays as it is.
				if (status == 0) {
					orderId = object.optJSONObject("data").optString("Id");
					pay();
				} else {
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
				break;
			case 3: // 支付结果，未支付的订单留在待付款中
				// The payment reply's status is not checked. Its message is shown, MyOrderActivity
				// is opened and this screen finishes either way.
				ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				startActivity(new Intent(this, MyOrderActivity.class));
				finish();
				break;
			default:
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that returns data updates the address; cancelling keeps the
		// current one. The picker is read for the addId, name, phone and address extras.
		if (requestCode == REQUEST && resultCode == RESULT_OK && data != null) {
			addId = data.getStringExtra("addId");
			tv_name.setText(data.getStringExtra("name"));
			tv_phone.setText(data.getStringExtra("phone"));
			tv_address.setText(data.getStringExtra("address"));
		}
	}
}
