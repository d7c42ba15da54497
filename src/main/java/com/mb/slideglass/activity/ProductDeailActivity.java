/*
 * Loads one product's detail by the id in the "groduct_Id" intent extra and fills the screen. It
 * also lets a logged-in user add or remove the product as a favourite. Every request names a key
 * (0 detail, 1 collect, 2 delete), and ok switches on it, while err handles failures for all
 * three. IsCollect and collectionId carry the favourite state between a detail response and the
 * next toggle. cid and productName, kept from the last detail response, feed the company link and
 * sharing. onRestart re-fetches the detail, so the state is refreshed after returning from another
 * screen such as login.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.mb.slideglass.util.SharkUtils;
import com.mb.slideglass.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情 <br/>
 */
public class ProductDeailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_company_name;
	private TextView tv_url;
	private TextView tv_prod_name;
	private TextView tv_product_present;
	private TextView tv_prod_title;
	/**
	 * Company id from the last detail response, passed on when the company name is tapped; it
	 * stays null until the first detail response arrives.
	 */
	private String cid;

	private String productName;
	private String id;
	/**
	 * Chooses whether the favourite button adds or deletes: false leads to collectProd, true to
	 * deleteCollectProd.
	 */
	private boolean IsCollect;
	/**
	 * Favourite record id from the server; deleteCollectProd sends it, so it must come from a
	 * detail or collect response first.
	 */
	private String collectionId;
	private ImageView iv_image;
	private ImageButton collect;
	private PopupWindow popupWindow;
	/**
	 * Window attributes kept so the popup's handlers can restore the alpha that ShowPopWindow
	 * lowered.
	 */
	private WindowManager.LayoutParams params;
	private String companyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_product_deail);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initView();
		id = getIntent().getStringExtra("groduct_Id");
		// initHeader and initView have already run, so collect and the text views exist when this
		// response is handled in ok.
		getDetailList(id);
	}

	private void initView() {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_prod_title = (TextView) findViewById(R.id.tv_prod_title);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_url = (TextView) findViewById(R.id.tv_url);
		tv_prod_name = (TextView) findViewById(R.id.tv_prod_name);
		tv_product_present = (TextView) findViewById(R.id.tv_product_present);
		tv_company_name.setOnClickListener(this);
	}

	private void getDetailList(String id) {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		// The uid is added only for a logged-in user, letting the response carry that user's
		// CollectionId.
		if (!App.isLogin) {
			map.put("id", id);
		} else {
			map.put("id", id);
			map.put("uid", App.app.getUser_2().userid);
		}
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx", "GetProductDetail", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject json = new JSONObject(content);
				Log.i("Home", json + "");
				int status = json.optInt("status");
				if (status == 0) {
					JSONObject data = json.optJSONObject("data");
					String imageURL = data.optString("ImageURL");
					cid = data.optString("CID");
					productName = data.optString("ProductName");
					String remark = data.optString("Remark");
					companyName = data.optString("CompanyName");
					String companySite = data.optString("CompanySite");
					String productTitle = data.optString("ProductTitle");
					collectionId = data.optString("CollectionId");
					// org.json's optString returns the text "null" for a JSON null, so only that
					// literal means not collected; any other value, including an empty string,
					// marks the product collected.
					if (collectionId.equals("null")) {
						IsCollect = false;
						collect.setBackgroundResource(R.drawable.collect_sollow);
					} else {
						IsCollect = true;
						collect.setBackgroundResource(R.drawable.collect_solid);
					}
					ImageLoader.getInstance().displayImage(imageURL, iv_image,
							App.app.getOptions());
					tv_prod_title.setText(productTitle);
					// The company name is underlined because tapping it opens the company page
					// (see onClick).
					tv_company_name.setText(Html.fromHtml("<u>" + companyName
							+ "</u>"));
					tv_url.setText(companySite);
					tv_prod_name.setText(productName);
					tv_product_present.setText(remark);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// 收藏
			try {
				JSONObject json = new JSONObject(content);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				if (status == 0) {
					JSONObject data = json.optJSONObject("data");
					// Stores the new record id so the next tap can delete this favourite without
					// reloading the detail.
					collectionId = data.optString("CollectionId");
					collect.setBackgroundResource(R.drawable.collect_solid);
					IsCollect = true;
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}else {
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JSONObject json = new JSONObject(content);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				// On a failed delete, IsCollect and the icon stay as they were, so a retry sends
				// the same collectionId again.
				if (status ==0) {
					collect.setBackgroundResource(R.drawable.collect_sollow);
					IsCollect = false;
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}else {
					ToastUtil.showToast(getApplicationContext(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		ImageButton ib_fen = (ImageButton) findViewById(R.id.ib_fenxiang);
		// The header's "search" button is reused as the favourite toggle, and its click is matched
		// by R.id.search in onClick.
		collect = (ImageButton) findViewById(R.id.search);
		collect.setBackgroundResource(R.drawable.collect_sollow);
		collect.setVisibility(View.VISIBLE);
		ib_fen.setVisibility(View.VISIBLE);
		ib_fen.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		collect.setOnClickListener(this);
		title.setText("产品详情");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ib_fenxiang:
			SharkUtils.share(productName,
					"http://203.0.113.10/Content/images/logo.png",
					getApplicationContext());
			break;
		case R.id.search:
			// Guests go to LoginActivity; returning from it triggers onRestart, which reloads the
			// detail with the uid.
			if (!App.isLogin) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivity(intent);
			} else {
				if (!IsCollect) {
					collectProd();
				} else {
					deleteCollectProd();
				}
			}
			break;
		case R.id.tv_company_name:
			Intent intent2 = new Intent();
			// The company id from the last detail response opens the enterprise screen; it is null
			// if no detail has loaded yet.
			intent2.putExtra("Enterprise_Id", cid);
			intent2.setClass(getApplicationContext(), EnterpriseinformationActivity2.class);
			startActivity(intent2);
			break;
		}
	}

	private void deleteCollectProd() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		// Deletion sends the favourite record id as "id" to the shopping service, not the product
		// id.
		map.put("id", collectionId);
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/ShoopingWebService.asmx", "DeleteMyCollection",
				map, config, this);
	}
	
	

	private void collectProd() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		// The product is identified by the intent id and the user by the logged-in user's id; the
		// handler for key 1 reads the new CollectionId.
		map.put("pid", id);
		map.put("uid", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx", "CollectionProduct",
				map, config, this);
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-fetches with the same id so that login state and favourite status shown after
		// returning match the server.
		getDetailList(id);
	}

	private void ShowPopWindow() {
		View popView = getLayoutInflater().inflate(R.layout.pop_share_window,
				null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		params = getWindow().getAttributes();
		// Dims the activity to half opacity while the share sheet is shown; every button handler
		// below sets alpha back to 1 before dismissing.
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
		TextView weibo = (TextView) popView.findViewById(R.id.tv_weibo);
		TextView weixin = (TextView) popView.findViewById(R.id.tv_weixin);
		TextView qzone = (TextView) popView.findViewById(R.id.tv_qzone);
		Button cancel = (Button) popView.findViewById(R.id.bt_canecl);
		weibo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each share option makes the same call with the product name and a fixed logo
				// image; only the dismissal path is common.
				SharkUtils.share(productName,
						"http://203.0.113.10/Content/images/logo.png",
						getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});

		weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharkUtils.share(productName,
						"http://203.0.113.10/Content/images/logo.png",
						getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});

		qzone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharkUtils.share(productName,
						"http://203.0.113.10/Content/images/logo.png",
						getApplicationContext());
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				params.alpha = 1f;
				getWindow().setAttributes(params);
				popupWindow.dismiss();
			}
		});
	}

	private void share(String url) {

	}
}
