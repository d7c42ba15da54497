/*
 * Shows a purchased item's name, price and picture from the starting intent, and lets the user
 * rate it and write a review. submit() requires non-empty text and posts an AddGoodsEvaluation
 * request with the user id, the item id, the rounded star rating and the text. ok() shows the
 * server's message and closes the screen on status 0. err() shows the generic error, and both
 * handlers close the progress dialog.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价已购商品
 */
public class EvaluateGoodsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read from the oid extra and sent as gid.
	 */
	private String gid; // 商品Id
	private EditText et_content;
	private RatingBar rb_score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_evaluate_goods);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		gid = intent.getStringExtra("oid");
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("评价商品");
		back.setOnClickListener(this);

		TextView tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
		TextView tv_price = (TextView) findViewById(R.id.tv_price);
		ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
		et_content = (EditText) findViewById(R.id.et_content);
		rb_score = (RatingBar) findViewById(R.id.rb_score);
		tv_goods_name.setText(intent.getStringExtra("goodsName"));
		// The price text is shown exactly as passed, with no currency formatting here.
		tv_price.setText(intent.getStringExtra("price"));
		ImageLoader.getInstance().displayImage(intent.getStringExtra("pic"), iv_image, App.app.getOptions());
		findViewById(R.id.bt_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.bt_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String content = et_content.getText().toString().trim();
		// Content is trimmed first, so input of only spaces counts as empty.
		if (content.length() == 0) {
			ToastUtil.showToast(this, "请输入评价内容", Toast.LENGTH_SHORT);
			return;
		}
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("uid", App.app.getUser_2().userid);
		params.put("gid", gid);
		// The rating is rounded to a whole number. For example, 3.5 stars becomes 4 and 2.4
		// becomes 2.
		params.put("reputation", String.valueOf(Math.round(rb_score.getRating())));
		params.put("content", content);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx",
				"AddGoodsEvaluation", params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		try {
			JSONObject object = new JSONObject(r.getContentAsString());
			// The message is shown whatever the status. A body that is not JSON is only logged,
			// and the screen stays open.
			ToastUtil.showToast(getApplicationContext(), object.optString("msg"), Toast.LENGTH_SHORT);
			if (object.optInt("status") == 0) {
				finish();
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
}
