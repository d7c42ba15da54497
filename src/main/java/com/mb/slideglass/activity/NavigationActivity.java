/*
 * Runs a venue navigation screen with two panels that the header button switches between. The
 * in-hall panel looks up booth numbers on a web service and pins them on a hall map. The outdoor
 * panel passes picked start and end points to the Baidu map app. Outdoor points come back from
 * SelectNavigationActivity through onActivityResult, which fills the coordinate and name fields
 * that the route-plan and navigation launches read later. In-hall requests go through
 * FastHttpHander with a key, and the injected ok handler branches on it: 0 for a booth lookup, 1
 * for a route image.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {
	private GeoCoder mGeoCoder = null;
	private EditText et_out_start, et_out_end, et_in_start, et_in_end;
	private TextView tv_luxian, tv_in_title, tv_out_title, tv_navigation, tv_begin, tv_editing;
	private ImageView iv_point1, iv_point2, iv_url;
	private LinearLayout ll_category, ll_out, ll_in;
	/**
	 * Request codes for the place picker, so onActivityResult knows whether to fill the outdoor
	 * start or the outdoor end.
	 */
	private final int NAVIGATION_START_CODE = 123, NAVIGATION_END_CODE = 456;
	// 室外导航起点和终点的经纬度
	private String addressStart, addressEnd;
	/**
	 * Set only in onActivityResult; they stay 0.0 until a place is picked, or when the picker
	 * omits lat/lng.
	 */
	private double latStart, lngStart;
	private double latEnd, lngEnd;
	// 接收起点和终点，汉字形式
	private String outStartStr, outEndStr;
	private Bitmap bitmap;
	// 1 为起点展位，2 为终点展位
	private int startOrEndtype = 0;
	// 起点,终点展位编号
	private String startGoNO = "", endGoNO = "";
	/**
	 * Stays empty until a booth reply arrives, and while it is empty a tap on iv_url does nothing.
	 */
	private String imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.act_navigation);
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(listener);
		initHeader();
		initView();
	}

	private void initHeader() {
		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		TextView tv_TopTitleName = (TextView) findViewById(R.id.title);
		tv_editing = (TextView) findViewById(R.id.tv_editing);
		tv_TopTitleName.setText("会期导航");
		tv_editing.setVisibility(View.VISIBLE);
		tv_editing.setText("馆外导航");
		tv_editing.setOnClickListener(this);
		ib_back.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		et_out_start = (EditText) findViewById(R.id.et_out_start);
		et_out_start.setOnClickListener(this);
		et_out_end = (EditText) findViewById(R.id.et_out_end);
		et_out_end.setOnClickListener(this);
		et_in_start = (EditText) findViewById(R.id.et_in_start);
		et_in_end = (EditText) findViewById(R.id.et_in_end);
		iv_url = (ImageView) findViewById(R.id.iv_url);
		iv_point1 = (ImageView) findViewById(R.id.iv_point1);
		iv_point2 = (ImageView) findViewById(R.id.iv_point2);
		tv_begin = (TextView) findViewById(R.id.tv_begin);
		tv_in_title = (TextView) findViewById(R.id.tv_in_title);
		tv_out_title = (TextView) findViewById(R.id.tv_out_title);
		tv_navigation = (TextView) findViewById(R.id.tv_navigation);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		ll_in = (LinearLayout) findViewById(R.id.ll_in);
		ll_out = (LinearLayout) findViewById(R.id.ll_out);
		tv_luxian = (TextView) findViewById(R.id.tv_luxian);
		// Marks the first category child as selected so the first tab shows as active when the
		// screen opens.
		ll_category.getChildAt(0).setSelected(true);
		tv_begin.setOnClickListener(this);
		tv_navigation.setOnClickListener(this);
		tv_in_title.setOnClickListener(this);
		tv_out_title.setOnClickListener(this);
		iv_url.setOnClickListener(this);
		setInNavigation();
	}

	/** 馆内导航 */
	private void setInNavigation() {
		et_in_start.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text sends no request, so clearing the box, including the clear done by
				// the other watcher, is harmless.
				if (TextUtils.isEmpty(s.toString())) {
					return;
				}
				// The type has to be set before initXY because the reply handler reads it to
				// choose the start marker.
				startOrEndtype = 1;
				// Clearing the end box fires the end watcher with empty text, which returns at
				// once; the old end marker is hidden because a new start makes it stale.
				et_in_end.setText("");
				iv_point2.setVisibility(View.GONE);
				Log.i("Home", "1");
				initXY(s.toString());
			}
		});

		et_in_end.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s.toString())) {
					return;
				}
				// An end booth typed before any start booth only shows a toast and sends no
				// request.
				if (TextUtils.isEmpty(et_in_start.getText().toString())) {
					ToastUtil.showToast(NavigationActivity.this, "请先输入起点展位号");
					return;
				}
				startOrEndtype = 2;
				Log.i("Home", "2");
				initXY(s.toString());
			}
		});

		tv_luxian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initLuXian();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// 馆外导航
		case R.id.et_out_start:
			// The request code decides which field the picker result fills.
			startActivityForResult(new Intent(this, SelectNavigationActivity.class), NAVIGATION_START_CODE);
			break;
		case R.id.et_out_end:
			startActivityForResult(new Intent(this, SelectNavigationActivity.class), NAVIGATION_END_CODE);
			break;
		case R.id.tv_in_title:
			break;
		case R.id.iv_url:
			if (!TextUtils.isEmpty(imageUrl)) {
				Intent intent = new Intent();
				intent.putExtra("imgUrl", imageUrl);
				intent.setClass(getApplication(), SHowImgActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_begin:
			getStartAndEndData(1);
			break;
		case R.id.tv_navigation:
			getStartAndEndData(2);
			break;
		case R.id.tv_editing:
			setNavigation();
			break;
		default:
			break;
		}
	}

	// when 1类型------点击百度地图调用，when 2类型------点击百度导航调用
	private void getStartAndEndData(int when) {
		// Both boxes must be non-empty. The when argument chooses the action: 1 opens the driving
		// route plan, and any other value opens turn-by-turn navigation.
		outStartStr = et_out_start.getText().toString().trim();
		outEndStr = et_out_end.getText().toString().trim();
		if (TextUtils.isEmpty(outStartStr)) {
			ToastUtil.showToast(NavigationActivity.this, "请输入起点");
			return;
		}
		if (TextUtils.isEmpty(outEndStr)) {
			ToastUtil.showToast(NavigationActivity.this, "请输入终点");
			return;
		}
		if (when == 1) {
			startRoutePlanDriving();
		} else {
			startNavi();
		}
	}

	// 馆内，馆外的导航切换
	private void setNavigation() {
		// The button label names the panel it will open next. With the label "馆外导航" it shows the
		// outdoor panel and relabels itself "展馆导航"; the other label reverses this.
		if (tv_editing.getText().toString().equals("馆外导航")) {
			starstAnimations(ll_out);
			ll_out.setVisibility(View.VISIBLE);
			ll_in.setVisibility(View.GONE);
			tv_out_title.setSelected(true);
			tv_in_title.setSelected(false);
			tv_editing.setText("展馆导航");
		} else {
			starstAnimations(ll_in);
			ll_in.setVisibility(View.VISIBLE);
			ll_out.setVisibility(View.GONE);
			tv_in_title.setSelected(true);
			tv_out_title.setSelected(false);
			tv_editing.setText("馆外导航");
		}

	}

	private void starstAnimations(LinearLayout layout) {
		// Slides the layout down from one of its own heights above its place (fromY -1.0 relative
		// to self) to its resting position.
		TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		layout.startAnimation(mHiddenAction);
		mHiddenAction.setDuration(300);
	}

	/** 发起路线规划（驾车） */
	public void startRoutePlanDriving() {
		// 起点坐标
		LatLng startPot = new LatLng(latStart, lngStart);
		// 终点坐标
		LatLng endPot = new LatLng(latEnd, lngEnd);
		// Uses the picked coordinates with the trimmed box texts as names; any exception is only
		// printed, so the user gets no message if the map app cannot open.
		RouteParaOption para = new RouteParaOption().startPoint(startPot).startName(outStartStr).endPoint(endPot)
				.endName(outEndStr);
		try {
			BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 百度导航
	public void startNavi() {
		// 起点坐标
		LatLng startPot = new LatLng(latStart, lngStart);
		LatLng endPot = new LatLng(latEnd, lngEnd);
		NaviParaOption para = new NaviParaOption().startPoint(startPot).endPoint(endPot).startName(outStartStr)
				.endName(outEndStr);
		try {
			// openBaiduMapNavi throws BaiduMapAppNotSupportNaviException when the installed map
			// app cannot navigate; it is caught and only printed.
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}
	}

	OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
		// 地理编码
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			}
		}

		// 反向地理编码
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without returning an intent; then neither point
		// changes.
		if (requestCode == NAVIGATION_START_CODE && data != null) {
			// 用于传递给百度地图
			latStart = data.getDoubleExtra("lat", 0.0);
			lngStart = data.getDoubleExtra("lng", 0.0);
			addressStart = data.getStringExtra("address");
			et_out_start.setText(addressStart);
			outStartStr = addressStart;
		} else if (requestCode == NAVIGATION_END_CODE && data != null) {
			// 用于传递给百度地图
			latEnd = data.getDoubleExtra("lat", 0.0);
			lngEnd = data.getDoubleExtra("lng", 0.0);
			addressEnd = data.getStringExtra("address");
			et_out_end.setText(addressEnd);
			outEndStr = addressEnd;
		}
	}

	// 传递展位编号查起点和终点
	protected void initXY(String no) {
		// Sends the booth number as "no" to SearchZhanWei with key 0, so the reply is handled by
		// ok case 0.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("no", no);
		FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx", "SearchZhanWei",
				params, config, this);
	}

	// 获取路线轨迹
	private void initLuXian() {
		// Sends both in-hall box texts as they are, even when empty, to SearchDaoHang with key 1;
		// the reply opens the route image dialog.
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		params.put("startNo", et_in_start.getText().toString());
		params.put("endNo", et_in_end.getText().toString());
		FastHttpHander.ajaxWebServer("http://appapi.exhibition.example/ExhibitionWebService.asmx", "SearchDaoHang",
				params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity entity) {
		// Called for every reply, including booth lookups that never showed the dialog.
		dismissProgressDialog();
		String result = entity.getContentAsString();
		int key = entity.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject object = new JSONObject(result);
				// Only status 0 is handled; any other status leaves the map and markers unchanged.
				int status = object.optInt("status");
				Log.i("Home", "" + object);
				if (status == 0) {
					JSONObject data = object.optJSONObject("data");
					String coods = data.optString("Coords");
					String imageUrl = data.optString("ImageURL");
					// Every booth reply replaces the shared map URL and the displayed image, start
					// and end alike.
					this.imageUrl = imageUrl;
					String gNo = data.optString("GNo");
					if (startOrEndtype == 1) {
						startGoNO = gNo;
					}
					String height = data.optString("Height");
					String width = data.optString("Width");
					String y = data.optString("Y");
					String x = data.optString("X");
					String id = data.optString("Id");
					ImageLoader.getInstance().displayImage(imageUrl, iv_url);
					// Width and Height are parsed as doubles and truncated to int. Empty or
					// non-numeric text throws NumberFormatException, which the JSONException
					// handler below does not catch.
					int w = (int) Double.parseDouble(width);
					int h = (int) Double.parseDouble(height);
					WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
					// Screen size in pixels from the default display, used to decide between
					// shrinking the map and doubling it.
					int widths = wm.getDefaultDisplay().getWidth();
					int heigth = wm.getDefaultDisplay().getHeight();
					Log.i("Home", "" + widths);
					if (startOrEndtype == 1) {
						// Wider map than screen: scale to screen width. For a 1600x1200 map on a
						// 1080-pixel screen the view becomes 1080x810 (1200*1080/1600). A booth at
						// X=800 gets a left margin of 540 minus half the marker width. X is cast
						// to int before the multiply, and the division is integer division.
						if (widths < w) {
							RelativeLayout.LayoutParams urlParams = new RelativeLayout.LayoutParams(
									iv_url.getLayoutParams());
							urlParams.width = widths;
							urlParams.height = h * widths / w;
							iv_url.setLayoutParams(urlParams);
							RelativeLayout.LayoutParams point1Params = new RelativeLayout.LayoutParams(
									iv_point1.getLayoutParams());
							point1Params.setMargins((int) Double.parseDouble(x) * widths / w - (point1Params.width / 2),
									(int) Double.parseDouble(y) * widths / w - (point1Params.height / 2), 0, 0);
							iv_point1.setLayoutParams(point1Params);
						} else {
							RelativeLayout.LayoutParams urlParams = new RelativeLayout.LayoutParams(
									iv_url.getLayoutParams());
							urlParams.width = w * 2;
							urlParams.height = h * 2;
							iv_url.setLayoutParams(urlParams);
							RelativeLayout.LayoutParams point1Params = new RelativeLayout.LayoutParams(
									iv_point1.getLayoutParams());
							point1Params.setMargins((int) Double.parseDouble(x) * 2 - point1Params.width,
									(int) Double.parseDouble(y) * 2 - (point1Params.height / 2), 0, 0);
							iv_point1.setLayoutParams(point1Params);
						}
						iv_point1.setVisibility(View.VISIBLE);
						AnimationDrawable anim1 = (AnimationDrawable) iv_point1.getBackground();
						// The marker background is an AnimationDrawable; starting it makes the pin
						// animate.
						anim1.start();
					} else {
						// Same hall as the start: the end marker goes on the map that is already
						// shown, using the same scaling rule as the start marker.
						if (startGoNO.equals(gNo)) {
							Log.i("Home", startGoNO + "__" + gNo);
							if (widths < w) {
								RelativeLayout.LayoutParams point2Params = new RelativeLayout.LayoutParams(
										iv_point2.getLayoutParams());
								point2Params.setMargins((int) Double.parseDouble(x) * widths / w - (point2Params.width / 2),
										(int) Double.parseDouble(y) * widths / w - (point2Params.height / 2), 0, 0);
								iv_point2.setLayoutParams(point2Params);
								iv_point2.setVisibility(View.VISIBLE);
							} else {
								RelativeLayout.LayoutParams urlParams = new RelativeLayout.LayoutParams(
										iv_url.getLayoutParams());
								urlParams.width = w * 2;
								urlParams.height = h * 2;
								iv_url.setLayoutParams(urlParams);
								RelativeLayout.LayoutParams point1Params = new RelativeLayout.LayoutParams(
										iv_point1.getLayoutParams());
								point1Params.setMargins((int) Double.parseDouble(x) * 2 - point1Params.width,
										(int) Double.parseDouble(y) * 2 - (point1Params.height / 2), 0, 0);
								iv_point2.setLayoutParams(point1Params);
								iv_point2.setVisibility(View.VISIBLE);
							}
							AnimationDrawable anim2 = (AnimationDrawable) iv_point2.getBackground();
							anim2.start();
						} else {
							iv_point1.setVisibility(View.GONE);
							RelativeLayout.LayoutParams urlParams = new RelativeLayout.LayoutParams(
									iv_url.getLayoutParams());
							urlParams.width = w * 2;
							urlParams.height = h * 2;
							iv_url.setLayoutParams(urlParams);
							RelativeLayout.LayoutParams point1Params = new RelativeLayout.LayoutParams(
									iv_point1.getLayoutParams());
							point1Params.setMargins((int) Double.parseDouble(x) * 2 - point1Params.width,
									(int) Double.parseDouble(y) * 2 - (point1Params.height / 2), 0, 0);
							iv_point2.setLayoutParams(point1Params);
							iv_point2.setVisibility(View.VISIBLE);
							AnimationDrawable anim1 = (AnimationDrawable) iv_point2.getBackground();
							anim1.start();
							if (!TextUtils.isEmpty(et_in_start.getText().toString())) {

							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			// The route reply shows ImageURL in an ImageDialog when status is 0; other statuses
			// show nothing.
			try {
				JSONObject object = new JSONObject(result);
				int status = object.optInt("status");
				if (status == 0) {
					JSONObject data = object.optJSONObject("data");
					String id = data.optString("Id");
					String url = data.optString("ImageURL");
					String beg = data.optString("Begin");
					String end = data.optString("End");
					ImageDialog dialog = new ImageDialog(this, url);
					dialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
