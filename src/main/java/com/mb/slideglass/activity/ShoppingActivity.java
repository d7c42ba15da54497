/*
 * Online store home screen, with a banner carousel, four category shortcuts and a grid of goods
 * that grows one page at a time when the user pulls up at the bottom. Three web-service calls are
 * sent with keys 0 (banners), 1 (a goods page) and 2 (categories), and ok() handles each response
 * by its key. The category ids in type stay null until the key 2 response arrives, so shortcut
 * taps do nothing before then. pageIndex is raised before each further page request and lowered
 * again if that request fails. The carousel is paused and restarted with the activity lifecycle.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ShoppingAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ShoppingBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.mb.slideglass.views.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
	private PullToRefreshScrollView scroll;
	private ImageCycleView icv_view;
	ArrayList<String> imgList = null;
	private MyGridView mgv1;
	private ShoppingAdapter adapter;
	private List<ShoppingBean> goodsList;
	/**
	 * Sent unchanged as the pageSize parameter, so each goods response adds at most this many
	 * items.
	 */
	private String pageSize = "20";
	/**
	 * 1-based page number of the latest goods request; onRefresh raises it before requesting and
	 * err() lowers it when a key 1 request fails.
	 */
	private int pageIndex = 1;
	private TextView tv_1,tv_2,tv_3,tv_4;
	private ImageView iv1,iv2,iv3,iv4;
	/**
	 * typeName, typeImage and type are parallel arrays filled by the key 2 response, where index i
	 * describes one category; type holds the Id values passed to GoodsClassifyActivity.
	 */
	private String[] typeName;
	private String[] typeImage;
	private String[] type;

	/**
	 * onImageClick is empty, so tapping a banner does nothing; displayImage loads each banner URL
	 * with the app-wide ImageLoader options.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(int position, View imageView) {
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					App.app.getOptions());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_shopping);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initViewPager();
		initGridView();
		initClassify();
	}

	private void initClassify() {
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		tv_3 = (TextView) findViewById(R.id.tv_3);
		tv_4 = (TextView) findViewById(R.id.tv_4);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);
		iv4.setOnClickListener(this);
		getClassifyInfo();
	}

	/**
	 * Takes no parameters; key 2 makes ok() fill the category arrays and the four shortcuts.
	 */
	private void getClassifyInfo() {
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.example/ShoopingWebService.asmx",
						"GetGoodsType", config, this);
	}

	private void initGridView() {
		mgv1 = (MyGridView) findViewById(R.id.mgv1);
		scroll = (PullToRefreshScrollView) findViewById(R.id.scroll);
		// PULL_FROM_END means only a pull past the bottom calls onRefresh, which is used to load
		// the next page rather than reload the first.
		scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scroll.setOnRefreshListener(this);
		goodsList = new ArrayList<ShoppingBean>();
		initList();
		adapter = new ShoppingAdapter(this, goodsList, R.layout.shopping_item);
		mgv1.setAdapter(adapter);
		mgv1.setOnItemClickListener(this);
	}

	/**
	 * Key 1 marks a goods page; pageIndex goes out as text, so the third page sends "3".
	 */
	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		params.put("type", "0");
		params.put("pageSize", pageSize);
		params.put("pageIndex", pageIndex + "");
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.example/ShoopingWebService.asmx",
						"GetGoodsList", params, config, this);
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		ImageButton search = (ImageButton) findViewById(R.id.search);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("在线商城");
	}

	private void initViewPager() {
		icv_view = (ImageCycleView) findViewById(R.id.icv_view);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("type", "0");
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.example/ShoopingWebService.asmx",
						"GetBannerList", params, config, this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_1:
		case R.id.iv1:
			// type is null until the categories load, and the break stops the tap from starting
			// GoodsClassifyActivity without an id.
			if (type == null) break;
			intent.putExtra("type", type[0]);
			intent.setClass(this, GoodsClassifyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_2:
		case R.id.iv2:
			if (type == null) break;
			intent.putExtra("type", type[1]);
			intent.setClass(this, GoodsClassifyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_3:
		case R.id.iv3:
			if (type == null) break;
			intent.putExtra("type", type[2]);
			intent.setClass(this, GoodsClassifyActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_4:
		case R.id.iv4:
			if (type == null) break;
			intent.putExtra("type", type[3]);
			intent.setClass(this, GoodsClassifyActivity.class);
			startActivity(intent);
			break;
		case R.id.search:
			intent.putExtra("SeachType", "3");
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("type", "1");
		// The grid position maps to the adapter's item, whose shop id identifies the goods for
		// GoodsDetailActivity.
		intent.putExtra("id", adapter.getItem(position).getShop_id());
		intent.setClass(this, GoodsDetailActivity.class);
		startActivity(intent);
	}

	@InjectHttpOk
	private void ok(ResponseEntity entity) {
		dismissProgressDialog();
		// Runs for every successful response, banner and category ones included, so the pull
		// indicator stops whichever response arrives.
		scroll.onRefreshComplete();
		String content = entity.getContentAsString();
		int key = entity.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.optInt("status");
				if (status == 0) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					// optJSONArray gives null when "data" is missing or not an array; the carousel
					// then keeps whatever images it already had.
					if (jsonArray != null) {
						imgList = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject item = jsonArray.getJSONObject(i);
							String image = item.getString("ImageURL");
							imgList.add(image);
						}
						icv_view.setImageResources(imgList,mAdCycleViewListener);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.optInt("status");
				// goodsList is null after onDestroy, so a late response is dropped; otherwise
				// items are appended, e.g. page 2 adds up to 20 after the first 20.
				if (status == 0 && goodsList != null) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					goodsList.addAll(ShoppingBean.getList(jsonArray));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JSONObject jsonObject = new JSONObject(content);
				int status = jsonObject.optInt("status");
				if (status == 0) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					// The arrays match the returned count, but only indexes 0 to 3 are shown on
					// the four shortcuts.
					int length = jsonArray.length();
					type = new String[length];
					typeName = new String[length];
					typeImage = new String[length];
					for (int i = 0; i < length; i++) {
						JSONObject item = jsonArray.optJSONObject(i);
						typeName[i] = item.optString("TypeName");
						type[i] = item.optString("Id");
						typeImage[i] = item.optString("ImageURL");
					}
					tv_1.setText(typeName[0]);
					tv_2.setText(typeName[1]);
					tv_3.setText(typeName[2]);
					tv_4.setText(typeName[3]);
					ImageLoader.getInstance().displayImage(typeImage[0], iv1,
							App.app.getOptionsCircle());
					ImageLoader.getInstance().displayImage(typeImage[1], iv2,
							App.app.getOptionsCircle());
					ImageLoader.getInstance().displayImage(typeImage[2], iv3,
							App.app.getOptionsCircle());
					ImageLoader.getInstance().displayImage(typeImage[3], iv4,
							App.app.getOptionsCircle());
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
	 * pushImageCycle stops the carousel; the lists are then cleared and set to null, which the
	 * null check in the goods branch of ok() relies on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (icv_view != null) {
			icv_view.pushImageCycle();
		}
		if (imgList != null) {
			imgList.clear();
			imgList = null;
		}
		if (goodsList != null) {
			goodsList.clear();
			goodsList = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (icv_view != null) {
			icv_view.pushImageCycle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (icv_view != null) {
			icv_view.startImageCycle();
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity entity) {
		dismissProgressDialog();
		scroll.onRefreshComplete();
		// Only goods-page failures roll back: if page 2 fails, pageIndex returns to 1, so the next
		// pull asks for page 2 again.
		if (entity.getKey() == 1) pageIndex--;
		ToastUtil.showToast(getApplicationContext(),
				R.string.error_text);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Raised before initList so that the request asks for the page after the ones already
		// shown.
		pageIndex++;
		initList();
	}
}
