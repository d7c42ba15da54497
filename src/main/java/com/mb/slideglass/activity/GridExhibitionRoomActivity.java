/*
 * Shows showroom entries in a paged grid that can be pulled down to reload or pulled up to load
 * the next page. Requests are tagged with keys that the single ok() callback switches on: 0
 * fetches a page of the list and 1 looks up a company id by name. exhibitionList is shared with
 * the adapter and click handlers, pageIndex tracks the last requested page, and it is rolled back
 * when a page request fails. Tapping a type "4" entry opens its business link detail directly; any
 * other entry first resolves the company id and then opens the enterprise page.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.GridExhibitionAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExhibitionVideoBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 九宫格展厅
 * 
 */
public class GridExhibitionRoomActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<GridView> {
	
	/**
	 * Holds the tapped position so the request builders can read the chosen entry from
	 * exhibitionList.
	 */
	private int selectPosition;
	private PullToRefreshGridView gv_list; 
	private List<ExhibitionVideoBean> exhibitionList;
	private ArrayList<Integer> mDatas ;
	private GridExhibitionAdapter adapter;
	/**
	 * pageIndex is the last page requested. It is bumped before a pull-up request and decremented
	 * again if that request fails.
	 */
	private int pageSize=20,pageIndex = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_girdexhibition_room);
		AppManager.getAppManager().addActivity(this);
		// The first page is requested before the grid and adapter exist. This works because ok()
		// runs only after the network reply.
		initDatas();
		ImageView iv_back = (ImageView)this.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gv_list = (PullToRefreshGridView) findViewById(R.id.gv_list);
		ImageView iv_qiehuan = (ImageView)findViewById(R.id.iv_qiehuan);
		exhibitionList = new ArrayList<ExhibitionVideoBean>();
		adapter = new GridExhibitionAdapter(this, exhibitionList,
				R.layout.grid_exhibition_item);
		gv_list.setAdapter(adapter);
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view,
					int position, long itemId) {
				selectPosition = position;
				// Type "4" entries open their detail by id without a server call; other types need
				// the company id lookup below.
				if("4".equals(exhibitionList.get(selectPosition).getType())){
					Intent intent = new Intent();
					intent.setClass(GridExhibitionRoomActivity.this, BusinessLinkDetailActivity.class);
					intent.putExtra("id", exhibitionList.get(selectPosition).getId());
					startActivity(intent);
					
				} else {
				getIdForName();
				}
			}
		});
		// The switch icon simply closes this page, the same as the back button.
		iv_qiehuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		gv_list.setOnRefreshListener(this);
		// BOTH enables pull-down reload and pull-up paging.
		gv_list.setMode(PullToRefreshBase.Mode.BOTH);
	}

	/**
	 * 加载数据
	 */
	private void initDatas() {
		showProgressDialog(this);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// This is request key 0. Type 0 with the current pageSize and pageIndex asks for one page
		// of the list.
		config.setKey(0);
		maps.put("type", "0");
		maps.put("pageSize", pageSize + "");
		maps.put("pageIndex", pageIndex+ "");
		FastHttpHander.ajaxWebServer(
				"http://service.example/ExhibitionWebService.asmx", "GetShowRoomList",
				maps, config, this);
	}
	
	/**
	 * This is request key 1. The tapped entry's company name is sent, and the reply's data is the
	 * company id, or an empty string if the company is not listed.
	 */
	private void getIdForName(){
		showProgressDialog(GridExhibitionRoomActivity.this);
		InternetConfig config = new InternetConfig();
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		config.setKey(1);
		maps.put("companyName", exhibitionList.get(selectPosition).getCompanyName());
		FastHttpHander.ajaxWebServer(
				"http://service.example/OnlineExhibitionWebService.asmx",
				"QueryCompanyId", maps, config, GridExhibitionRoomActivity.this);
	}
	
	private void getVdieoInfo(){
		showProgressDialog(GridExhibitionRoomActivity.this);
		LinkedHashMap<String, String> maps = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		if(!App.isLogin){
			maps.put("id", exhibitionList.get(selectPosition).getId());
		}else{
			maps.put("uid", App.app.getUser_2().userid);
			maps.put("id", exhibitionList.get(selectPosition).getId());
		}
		
		FastHttpHander.ajaxWebServer("http://service.example/ExhibitionWebService.asmx",
				"GetShowRoomDetail",
				maps, config, GridExhibitionRoomActivity.this);
	}
	
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		// The pull indicator is reset for every response, whatever its key, so it never stays
		// spinning.
		gv_list.onRefreshComplete();
		String json = r.getContentAsString();
		int what = r.getKey();
		switch (what) {
			case 0:
				try {
					JSONObject object = new JSONObject(json);
					int status = object.optInt("status");
					if (status == 0) {
						JSONArray data = object.optJSONArray("data");
						int total = object.optInt("total");
						// total is compared with pageIndex as a page count. For example, with
						// total 3, the third page disables the footer so no further pull-up loads
						// are offered.
						if(total == pageIndex){
							PullToRefreshManager.getInstance().footerUnable();
						}
						// Pages are appended, so pull-down must clear the list first to avoid
						// duplicates.
						exhibitionList.addAll(ExhibitionVideoBean.getList(data));
						adapter.setData(exhibitionList);
					} else {
						// A non-zero status undoes the earlier increment, so the next pull-up asks
						// for the same page again.
						pageIndex--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					gv_list.onRefreshComplete();
				}
				break;
			case 1:
				try {
					JSONObject object = new JSONObject(json);
					int status = object.optInt("status");
					String msg = object.optString("msg");
					if (status == 0) {
						String id = object.optString("data");
						// An empty id means the company is not included, so a message is shown
						// instead of opening the enterprise page.
						if ("".equals(id)) {
							ToastUtil.showToast(this,this.getValue(R.string.company_not_included));
						} else {
							Intent intent = new Intent();
							intent.putExtra("Enterprise_Id", id);
							intent.setClass(GridExhibitionRoomActivity.this,EnterpriseinformationActivity2.class);
							startActivity(intent);
						}
					} else {
						ToastUtil.showToast(this,msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject object = new JSONObject(json);
					int status = object.optInt("status");
					if (status == 0) {
						JSONObject data = object.optJSONObject("data");
						String url = data.optString("MediaUrl");
						Intent scanIntent = new Intent();
						scanIntent.putExtra("mediaUrl", url);
						scanIntent.setClass(this, SurfaceViewActivity.class);
						startActivity(scanIntent);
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
	private void err(ResponseEntity entity) {
		dismissProgressDialog();
		gv_list.onRefreshComplete();
		// Only a failed list request rolls back pageIndex; a failed company lookup leaves paging
		// untouched.
		if (entity.getKey() == 0) {
			pageIndex--;
		}
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The list is cleared and the adapter notified before the reload, so the grid empties at
		// once and page 1 replaces rather than appends.
		exhibitionList.clear();
		pageIndex = 1;
		adapter.notifyDataSetChanged();
		initDatas();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The next page number is set before the request; ok() or err() decrement it if the page
		// cannot be loaded.
		pageIndex +=1;
		initDatas();
	}
	

}
