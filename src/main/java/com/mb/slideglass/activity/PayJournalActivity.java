/*
 * Shows a journal or book, built entirely from intent extras, and buys it through the exhibition
 * web service. The substance extra switches both the screen title and the type sent to the server.
 * Paying needs a logged-in user, and a status 0 reply announces the purchase on the EventBus
 * before the screen closes.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.BuyBookEvent;
import com.mb.slideglass.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买会刊/书籍：显示会刊信息和价格，确认后支付（extra substance 为 true 时是实体书）
 */
public class PayJournalActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Item id from the "id" extra, sent as "emid".
	 */
	private String id;
	/**
	 * Kept as the raw string: it is shown after a ¥ sign and sent unchanged as "price".
	 */
	private String price;
	private boolean substance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pay_journal);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		price = intent.getStringExtra("price");
		substance = intent.getBooleanExtra("substance", false);

		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(substance ? R.string.pay_book : R.string.pay_journal));
		back.setOnClickListener(this);

		// The image URL is read from the "imsgeUrl" extra key as spelled here, so the caller has
		// to use the same key.
		ImageLoader.getInstance().displayImage(intent.getStringExtra("imsgeUrl"),
				(ImageView) findViewById(R.id.iv_image), App.app.getOptions());
		((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
		((TextView) findViewById(R.id.tv_content)).setText(intent.getStringExtra("synopsis"));
		((TextView) findViewById(R.id.tv_read_number)).setText(getValue(R.string.saled) + intent.getStringExtra("readNumber"));
		((TextView) findViewById(R.id.tv_price)).setText("¥" + price);
		findViewById(R.id.bt_pay).setOnClickListener(this);
	}

	//支付
	private void pay() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		map.put("uid", App.app.getUser_2().userid);
		map.put("emid", id);
		map.put("price", price);
		// Type "1" for a physical book, "0" otherwise.
		map.put("type", substance ? "1" : "0");
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "PayEMeeting", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		try {
			JSONObject json = new JSONObject(r.getContentAsString());
			if (json.optInt("status") == 0) { //支付成功
				ToastUtil.showToast(this, getValue(R.string.success_book_purchase));
				// Posted before finish so that subscribers can react to the purchase; the event
				// carries no data.
				EventBus.getDefault().post(new BuyBookEvent());
				finish();
			} else {
				// Any non-zero status shows the server's msg and keeps the screen open for another
				// try.
				ToastUtil.showToast(this, json.optString("msg"));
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_pay:
			// Logged-out users are sent to login instead; after logging in they have to tap pay
			// again.
			if (!App.isLogin) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				pay();
			}
			break;
		}
	}
}
