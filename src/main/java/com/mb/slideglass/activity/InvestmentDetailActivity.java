/*
 * Displays one investment-promotion listing fetched by its id: a picture carousel, title, company,
 * contact, phone, area, brand and description. onCreate binds the views with ButterKnife, sets up
 * the header and sends one web-service request with key 0. ok fills the views from the JSON answer
 * and stores the phone number. A tap on the phone field then uses that number to call or dial.
 */
package com.mb.slideglass.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.mb.slideglass.views.zoom.MultiZoomImageActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Package-private so the generated ViewBinder in the same package can assign these fields
	 * directly.
	 */
	ImageCycleView icvView;
	TextView tvPubName;
	TextView tvCopmany;
	TextView tvContact;
	TextView tvPhone;
	TextView tvArea;
	TextView tvBrand;
	TextView tvDetail;
	private String id;
	/**
	 * Filled from the response's Phone field and read when the phone view is tapped.
	 */
	private String phone;
	ArrayList<String> imgList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_investment_detail);
		// Must run before initHeader, which sets a click listener on the bound tvPhone.
		ButterKnife.bind(this);
		AppManager.getAppManager().addActivity(this);
		id = getIntent().getStringExtra("id");
		initHeader();
		initData();
	}

	private void initData() {
		showProgressDialog(this);
		LinkedHashMap<String, String> paramsMap = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		internetConfig.setKey(0);
		paramsMap.put("id", id);
		// The listing id from the intent is the only parameter.
		FastHttpHander.ajaxWebServer("http://appapi.service-host.example/ExhibitionWebService.asmx",
				"GetSupplyDetail", paramsMap, internetConfig, this);
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getValue(R.string.attract_investment_detail));
		ImageButton back = (ImageButton) findViewById(R.id.back);
		tvPhone.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject ob = new JSONObject(content);
				// Only status 0 fills the screen; other statuses leave the views as they were.
				if (ob.optInt("status") == 0) {
					JSONObject jsonObject = ob.optJSONObject("data");
					String PudName = jsonObject.optString("PudName");
					String InvestmentArea = jsonObject
							.optString("InvestmentArea");
					String Brand = jsonObject.optString("Brand");
					String Creater = jsonObject.optString("Creater");
					String Contact = jsonObject.optString("Contact");
					this.phone = jsonObject.optString("Phone");
					String PudRemark = jsonObject.optString("PudRemark");
					tvPubName.setText(PudName);
					tvArea.setText(getValue(R.string.investment_promotion_area) + "："
							+ InvestmentArea);
					tvBrand.setText(getValue(R.string.brand_name) + "："
							+ Brand);
					tvCopmany.setText(Creater);
					tvContact.setText(Contact);
					tvPhone.setText(phone);
					tvDetail.setText(PudRemark);
					// ImageURL holds comma-separated URLs; for example "a.jpg,b.jpg" gives two
					// carousel images and "a.jpg" gives one.
					String imageArray = jsonObject.optString("ImageURL");
					imgList = new ArrayList<String>();
					if (imageArray.contains(",")) {
						String[] splitImageArray = imageArray.split(",");
						for (int i = 0; i < splitImageArray.length; i++) {
							imgList.add(splitImageArray[i]);
						}
					} else {
						imgList.add(imageArray);
					}
					icvView.setScaleType(1);
					icvView.setImageResources(imgList,
							mAdCycleViewListener);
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
		dismissProgressDialog();
		// Any failed request closes the dialog and shows the generic error toast.
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
			// Opens the zoom viewer on the whole image list, starting at the tapped position.
			startActivity(MultiZoomImageActivity.getLaunchIntent(
					getApplication(), imgList, position));
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					App.app.getOptions());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_phone:
			// With CALL_PHONE granted, the number is called straight away; otherwise ACTION_DIAL
			// opens the dialer with the number filled in, and the user places the call.
			startActivity(new Intent(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
					? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			break;

		default:
			break;
		}
	}
}
