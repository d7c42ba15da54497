/*
 * Shows a paged list of exhibition entries in a RecyclerView inside a pull-to-refresh scroll view,
 * with a banner carousel above it. Two web-service requests share one success handler, ok, and one
 * error handler, err, and are told apart by their InternetConfig key: key 0 carries the banner
 * list and key 1 carries a page of the list. The four category tabs set EType and reset pageIndex
 * to 1 before requesting, so ok replaces goodsList on page 1 and appends to it on later pages.
 * Pulling up from the bottom increments pageIndex and requests the next page. Tapping a banner or
 * a list item opens a detail screen chosen by that entry's type code.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.mb.slideglass.adapter.MyRecyclerAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExhibitionVideoBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ImageCycleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitionRoomActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>, AdapterView.OnItemClickListener {

	private RecyclerView recyclerView;
	private PullToRefreshScrollView scroll;
	private List<ExhibitionVideoBean> goodsList;
	private MyRecyclerAdapter adapter;
	/**
	 * Sent as the pageSize parameter of every list request, so each page asks for 20 entries.
	 */
	private String pageSize = "20";
	/**
	 * One-based page number. ok clears goodsList only when this is 1. err steps it back after a
	 * failed key-1 request, so a pull from page 2 that fails leaves it at 2 again and the next
	 * pull retries page 3.
	 */
	private int pageIndex = 1;
	private ImageCycleView icv_view;
	/**
	 * Overwritten for each banner in ok, so after parsing it and bannerType hold only the last
	 * banner's values; per-banner values live in the lists below.
	 */
	private String exhinitionId;
	private String bannerType;
	/**
	 * Parallel lists indexed by banner position: image URL, id and type code. ok fills them for
	 * key 0, and the carousel listener reads the id and type at the tapped position.
	 */
	ArrayList<String> imgList = null;
	ArrayList<String> BannerIdList = null;
	ArrayList<String> BannerTypeList = null;
	/**
	 * Sent as the type parameter of each list request; the tab handlers in onClick change it.
	 */
	private String EType = "1";// 1视频/2立体图/3图文/4商家链接
	private TextView tv_exhibiton_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exhibition_room);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		// initViewPager sends the banner request and initGridView sends the first list request;
		// both responses come back through ok.
		initView();
		initViewPager();
		initGridView();
	}

	private void initView() {
		TextView tv_video = (TextView) findViewById(R.id.tv_video);
		TextView tv_lititu = (TextView) findViewById(R.id.tv_lititu);
		TextView tv_img_text_detail = (TextView) findViewById(R.id.tv_img_text_detail);
		TextView tv_businesslink = (TextView) findViewById(R.id.tv_businesslink);
		tv_exhibiton_title = (TextView) findViewById(R.id.tv_exhibiton_title);
		tv_video.setOnClickListener(this);
		tv_lititu.setOnClickListener(this);
		tv_img_text_detail.setOnClickListener(this);
		tv_businesslink.setOnClickListener(this);
	}

	private void initHeader() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		tv_title.setText("在线展厅");
	}

	private void initGridView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		scroll = (PullToRefreshScrollView) findViewById(R.id.scroll);
		// Only a pull at the end of the content triggers onRefresh, which loads the next page;
		// there is no pull-down reload.
		scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scroll.setOnRefreshListener(this);
		// Created once and handed to the adapter; ok changes it in place and then calls
		// notifyDataSetChanged, so the field must not be reassigned.
		goodsList = new ArrayList<ExhibitionVideoBean>();
		initList();
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new MyRecyclerAdapter(this, goodsList);
		recyclerView.setAdapter(adapter);
	}

	private void initList() {
		// The dialog shown here is dismissed in ok or err.
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		// Key 1 routes the response to the list branch of ok and lets err roll back pageIndex.
		internetConfig.setKey(1);
		map.put("type", EType);
		map.put("pageSize", pageSize);
		map.put("pageIndex", pageIndex + "");
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetShowRoomList", map, internetConfig, this);
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		// Each category tab sets its type code, resets to page 1 so the response replaces the
		// current list, retitles the section and requests again.
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.tv_businesslink: //商家链接
			EType = "4";
			pageIndex = 1;
			tv_exhibiton_title.setText("商家链接区");
            initList();
			break;
		case R.id.tv_img_text_detail: //图文详情
			EType = "3";
			pageIndex = 1;
			tv_exhibiton_title.setText("图文详情区");
			initList();
			break;
		case R.id.tv_lititu: //立体图
			EType = "2";
			pageIndex = 1;
			tv_exhibiton_title.setText("立体图区");
			initList();
			break;
		case R.id.tv_video: //视频 
			EType = "1";
			pageIndex = 1;
			tv_exhibiton_title.setText("视频区");
			initList();
			break;
		}
	}

	private void initViewPager() {
		icv_view = (ImageCycleView) findViewById(R.id.icv_view);
		InternetConfig internetConfig = new InternetConfig();
		// Key 0 routes the response to the banner branch of ok; err does not change pageIndex for
		// it.
		internetConfig.setKey(0);
		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx", "GetShowRoomBannerList", internetConfig, this);
	}

	// 访问成功
	@InjectHttpOk
	private void ok(ResponseEntity entity) {
		dismissProgressDialog();
		// Both keys end the pull-to-refresh indicator, whichever request finished.
		scroll.onRefreshComplete();
		String content = entity.getContentAsString();
		int netKey = entity.getKey();
		switch (netKey) {
		case 0:
			try {
				JSONObject jsonObject = new JSONObject(content);
				// optInt returns 0 when status is absent, so a reply without a status field is
				// treated as success.
				String status = jsonObject.optInt("status") + "";
				if ("0".equals(status)) {
					JSONArray data = jsonObject.optJSONArray("data");
					// A missing data array leaves the previous banner lists and carousel as they
					// were.
					if (data != null) {
						imgList = new ArrayList<String>();
						BannerIdList = new ArrayList<String>();
						BannerTypeList = new ArrayList<String>();
						for (int i = 0; i < data.length(); i++) {
							JSONObject object = data.getJSONObject(i);
							// getString throws JSONException when a field is missing; the catch
							// below then leaves the lists partly filled and the carousel
							// unchanged.
							String headImageurl = object.getString("ImageUrl");
							bannerType = object.getString("Type");
							exhinitionId = object.getString("Id");
							imgList.add(headImageurl);
							BannerIdList.add(exhinitionId);
							BannerTypeList.add(bannerType);
						}
						// The carousel receives only the URLs; the listener maps the tapped
						// position back to the parallel id and type lists.
						icv_view.setImageResources(imgList, mAdCycleViewListener);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject jsonObject = new JSONObject(content);
				Log.i("Home", jsonObject + "");
				String status = jsonObject.optInt("status") + "";
				if ("0".equals(status)) {
					// Page 1 means a tab switch or the first load, so old entries are dropped
					// before the new page is appended.
					if (pageIndex == 1) {
						goodsList.clear();
					}
					JSONArray data = jsonObject.optJSONArray("data");
					List<ExhibitionVideoBean> videoList = ExhibitionVideoBean.getList(data);
					goodsList.addAll(videoList);
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * 轮播图监听事件
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		public void onImageClick(int position, View imageView) {
			Intent intent = new Intent();
			// Uses the same type codes as EType: 1 video, 2 3D image, 3 image-text detail, 4
			// business link.
			String bannerType = BannerTypeList.get(position);
			intent.putExtra("id",  BannerIdList.get(position));
			if ("1".equals(bannerType)) { //视频
				intent.setClass(ExhibitionRoomActivity.this, VideoDetailActivity.class);
			} else if ("2".equals(bannerType)) { //立体图
				intent.setClass(ExhibitionRoomActivity.this, LiTiTuActivity.class);
			} else if ("3".equals(bannerType)) { //图文详情
				intent.setClass(ExhibitionRoomActivity.this, ImgTextDetailActivity.class);
			} else if ("4".equals(bannerType)) { //商家链接
				intent.setClass(ExhibitionRoomActivity.this, BusinessLinkDetailActivity.class);
			}
			startActivity(intent);
		}
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView, App.app.getOptions());// 使用ImageLoader加载图片
		}

	};

	// 访问失败
	@InjectHttpErr
	private void err(ResponseEntity entity) {
		dismissProgressDialog();
		scroll.onRefreshComplete();
		// Only list requests change pageIndex, so only they roll it back.
		if (entity.getKey() == 1) {
			pageIndex--;
		}
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The incremented index is what initList sends, so the request fetches the page after the
		// last one loaded.
		pageIndex++;
		initList();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// position indexes goodsList directly, and the type code is mapped to a detail screen in
		// the same way as in the banner listener.
		String eType = goodsList.get(position).getType();
		intent.putExtra("id", goodsList.get(position).getId());
		if ("1".equals(eType)) { //视频
			intent.setClass(ExhibitionRoomActivity.this, VideoDetailActivity.class);
		} else if ("2".equals(eType)) { //立体图
			intent.setClass(ExhibitionRoomActivity.this, LiTiTuActivity.class);
		} else if ("3".equals(eType)) { //图文详情
			intent.setClass(ExhibitionRoomActivity.this, ImgTextDetailActivity.class);
		} else if ("4".equals(eType)) { //商家链接
			intent.setClass(ExhibitionRoomActivity.this, BusinessLinkDetailActivity.class);
		}
		startActivity(intent);
	}

}
