/*
 * Shows a filterable, pull-to-refresh list of recruitment posts loaded from a SOAP-style web
 * service. Each request tags its InternetConfig with a key, and ok() branches on that key: 0
 * builds the city filter, 1 appends list results, 2 builds the industry filter. Tapping a filter
 * bar first fetches or loads its options, then opens a drop-down popup. Picking an option stores
 * it in area, edu or exp, clears the list and re-queries. The shared tag field tells the popup and
 * its item handler which filter is active.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.PopTalentsAdapter;
import com.mb.slideglass.adapter.TalentsRecruitAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.TalentsRecruitBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 人才招聘
 */
public class TalentsRecruitActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_list;
	private TextView tv_city;
	private TextView tv_education;
	private TextView tv_work_experience;
	private TalentsRecruitAdapter adapter;
	/**
	 * Backing list shared with the adapter; ok() appends to it and every filter change or refresh
	 * clears it before re-querying.
	 */
	List<TalentsRecruitBean> TRlist;
	/**
	 * Remembers the tapped filter bar so the popup can later be anchored to it from ok(), once the
	 * option list has arrived.
	 */
	private View clickedView;

	/**
	 * Current filter values sent by initList(); an empty string means no filter on that field.
	 */
	private String area = "";
	private String edu = "";
	private String exp = "";
	/**
	 * Kept as a string because it goes straight into the request parameters; onPullUpToRefresh()
	 * grows it in steps of 20.
	 */
	private String pageSize = "20";
	private int pageIndex = 1;
	/**
	 * Active filter: 1 city, 2 education, 3 industry. showPopWindow() and its item handler both
	 * read it to choose layout and target field.
	 */
	private int tag;
	private String[] ctiyLists;
	private String[] experienceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_talents_recruit);
		AppManager.getAppManager().addActivity(this);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		initHeader();
		initView();
		// Must exist before the first request, because ok() appends the results into this list.
		TRlist = new ArrayList<TalentsRecruitBean>();
		initList(area, edu,exp);

		adapter = new TalentsRecruitAdapter(TalentsRecruitActivity.this,
				TRlist, R.layout.item_talents_recruit);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);
		lv_list.setOnRefreshListener(this);
	}

	private void initView() {

		LinearLayout ll_city = (LinearLayout) findViewById(R.id.ll_city);
		LinearLayout ll_education = (LinearLayout) findViewById(R.id.ll_education);
		LinearLayout ll_work_experience = (LinearLayout) findViewById(R.id.ll_work_experience);
		tv_city = (TextView) findViewById(R.id.tv_city);
		// Marks the city bar as selected on start; setMainBottomSelected() clears all three before
		// each tap selects one.
		tv_city.setSelected(true);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_work_experience = (TextView) findViewById(R.id.tv_work_experience);
		ll_city.setOnClickListener(this);
		ll_education.setOnClickListener(this);
		ll_work_experience.setOnClickListener(this);
	}

	/**
	 * Sends one list query with the current page and filters; the response comes back to ok()
	 * under key 1.
	 */
	private void initList(String area, String edu,String exp) {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		params.put("area", area);
		params.put("edu", edu);
		// The request's "exp" parameter is always sent empty; the exp field's value travels as
		// "industrayType" below.
		params.put("exp", "");
		params.put("pageSize",pageSize);
		params.put("pageIndex", "" + pageIndex);
		params.put("salary", "");
		params.put("publishTime", "");
		params.put("industrayType", exp);
		FastHttpHander.ajaxWebServer("http://api.talents.example/RecruitmentWebService.asmx",
				"GetHiringInfosListByWhere", params, config, this);
	}

	/**
	 * Header
	 */
	private void initHeader() {
		ImageButton btn_back = (ImageButton) findViewById(R.id.back);
		ImageButton btn_qrcode_search = (ImageButton) findViewById(R.id.search);
		btn_qrcode_search.setVisibility(View.VISIBLE);
		TextView tv_header = (TextView) findViewById(R.id.title);
		tv_header.setText(getValue(R.string.talent_recruitment));
		btn_back.setOnClickListener(this);
		btn_qrcode_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Saved for the async filter responses, which open their popup anchored to this view.
		clickedView = v;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_city:
			setMainBottomSelected();
			tv_city.setSelected(true);
			getCity();
			// tag is set after the request is issued; ok() later opens the popup, whose branches
			// read it, so it must hold 1 by then.
			tag = 1;
			break;
		case R.id.ll_education:
			setMainBottomSelected();
			tv_education.setSelected(true);
			String[] lists = this.getResources().getStringArray(R.array.education_array);
			// Education options come from a local string array, so this popup opens at once with
			// no request.
			tag = 2;
			showPopWindow(v, lists);
			break;
		case R.id.ll_work_experience:
			setMainBottomSelected();
			tv_work_experience.setSelected(true);
			GetHiringJob();
			tag = 3;
			break;
		case R.id.search:
			Intent intent = new Intent(TalentsRecruitActivity.this,
					SearchActivity.class);
			intent.putExtra("SeachType", "5");
			startActivity(intent);
			break;
		}
	}

	/*
	 * 获取行业类别名称
	 */
	private void GetHiringJob() {
		// Key 2 routes the industry list response to the matching case in ok().
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		FastHttpHander.ajaxWebServer("http://api.talents.example/ConfigWebService.asmx", "GetHiringJobAll",
				config, this);
	}

	private void getCity() {
		// Key 0 routes the area list response to the matching case in ok().
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		FastHttpHander.ajaxWebServer("http://api.talents.example/ConfigWebService.asmx", "GetHiringAreaAll",
				config, this);
	}

	private void setMainBottomSelected() {

		tv_city.setSelected(false);
		tv_education.setSelected(false);
		tv_work_experience.setSelected(false);
	}

	/**
	 * Opens a drop-down under view listing options; choosing an item updates the filter chosen by
	 * tag, resets the list, re-queries and dismisses the popup.
	 */
	private void showPopWindow(View view, final String[] options) {
		LayoutInflater inflater = getLayoutInflater();
		View indviewLayout = inflater.inflate(R.layout.pop_talents_window, null);
		TextView tv3 = (TextView) indviewLayout.findViewById(R.id.tv3);
		TextView tv2 = (TextView) indviewLayout.findViewById(R.id.tv_2);
		TextView tv1 = (TextView) indviewLayout.findViewById(R.id.tv_1);
		TextView tv4 = (TextView) indviewLayout.findViewById(R.id.tv4);
		final PopupWindow popupWindow = new PopupWindow(indviewLayout,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// A background drawable together with focusable lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// Each filter hides or blanks different header text views of the popup layout; all three
		// branches show it 20 pixels below the anchor.
		if (tag == 1) {
			tv1.setVisibility(View.GONE);
			tv3.setVisibility(View.INVISIBLE);
			tv4.setVisibility(View.INVISIBLE);
			popupWindow.showAsDropDown(view, 0, 20);
		} else if (tag == 2) {
			popupWindow.showAsDropDown(view, 0, 20);
		} else if (tag == 3) {
			tv3.setVisibility(View.GONE);
			tv2.setVisibility(View.INVISIBLE);
			popupWindow.showAsDropDown(view, 0, 20);
		}
		ListView lv_droplist = (ListView) indviewLayout
				.findViewById(R.id.lv_droplist);
		lv_droplist.setAdapter(new PopTalentsAdapter(TalentsRecruitActivity.this, options));
		lv_droplist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (tag == 1) {
					tv_city.setText(options[position]);
					// Position 0 is the extra first entry ok() puts before the cities, so it
					// clears the area filter; any other entry sends the city name itself.
					if (position == 0) {
						area = "";
					} else {
						area = options[position];
					}
					TRlist.clear();
					adapter.notifyDataSetChanged();
					initList(area, edu, exp);
				} else if (tag == 2) {
					tv_education.setText(options[position]);
					// Education sends the raw position, so the first entry sends "0" rather than
					// an empty string; the third entry sends "2".
					edu = "" + position;
					TRlist.clear();
					adapter.notifyDataSetChanged();
					initList(area, edu, exp);
				} else if (tag == 3) {
					tv_work_experience.setText(options[position]);
					// Position 0 is the extra "all" entry and clears the filter; otherwise the
					// position is sent, e.g. the second industry (position 2) sends "2".
					if (position == 0) {
						exp = "";
					} else {
						exp = "" + position;
					}
					TRlist.clear();
					adapter.notifyDataSetChanged();
					initList(area, edu, exp);
				}
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent();
		// The pull-to-refresh list counts its refresh header as position 0, so tapped position 1
		// maps to TRlist index 0.
		intent.putExtra("Hid", TRlist.get(position - 1).gethId());
		intent.setClass(TalentsRecruitActivity.this, TalentsDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * http请求成功
	 */
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// Runs for every key, so it also clears the dialog and refresh state after the two
		// filter-option requests.
		dismissProgressDialog();
		lv_list.onRefreshComplete();
		String str = r.getContentAsString();
		int json_state;
		int key = r.getKey();
		// Only a JSON "status" of 0 is acted on; any other status or a parse error leaves the
		// screen unchanged apart from a logged stack trace.
		switch (key) {
		case 0:
			JSONObject json;
			try {
				json = new JSONObject(str);
				json_state = json.optInt("status");
				if (json_state == 0) {
					JSONArray array = json.optJSONArray("data");
					if (array != null) {
						// One slot larger than the data so index 0 can hold the leading nationwide
						// entry; 5 cities give a 6-entry array.
						ctiyLists = new String[array.length() + 1];
						ctiyLists[0] = "全国";
						for (int a = 0; a < array.length(); a++) {
							ctiyLists[a + 1] = array.optString(a);
						}
						showPopWindow(clickedView, ctiyLists);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 1:
			JSONArray array;
			JSONObject listJson;
			try {
				listJson = new JSONObject(str);
				json_state = listJson.optInt("status");
				if (json_state == 0) {
					array = listJson.optJSONArray("data");
					// Appends rather than replaces; callers clear TRlist before each query so
					// results do not pile up.
					TRlist.addAll(TalentsRecruitBean.getList2(array));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				JSONObject jobsJson = new JSONObject(str);
				Log.i("Home",""+jobsJson);
				int status = jobsJson.optInt("status");
				if(status==0){
					JSONArray jobs = jobsJson.optJSONArray("data");
					if(jobs!=null){
						experienceList = new String[jobs.length() + 1];
						experienceList[0] = "全部";
						for(int i=0;i<jobs.length();i++){
							// Each industry item is an object whose "FieldDataName" is shown; its
							// list position becomes the exp value later sent.
							experienceList[i+1] = jobs.optJSONObject(i).optString("FieldDataName");
						}
						showPopWindow(clickedView, experienceList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * http请求失败
	 */
	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Shared failure path for all three keys: stop the refresh spinner, hide the dialog and
		// show a generic error toast.
		lv_list.onRefreshComplete();
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
		TRlist.clear();
		adapter.notifyDataSetChanged();
		// Resets to the first page so the reload starts from the top of the results.
		pageIndex = 1;
		initList(area, edu, exp);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		TRlist.clear();
		adapter.notifyDataSetChanged();
		// Loads more by enlarging the page instead of moving to the next page: "20" becomes "40",
		// and after clearing the list the first 40 posts are fetched again.
		pageSize = ""+(Integer.parseInt(pageSize)+20);
		initList(area, edu, exp);
	}
}
