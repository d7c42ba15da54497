/*
 * Shows a company profile from the Talents object passed in the arguments, with that company's
 * related hiring entries listed below it and loaded page by page. setInit fills the profile views
 * once. initList sends the object's id as hid and its company id as cid to GetRelatedHiringInfos,
 * and ok appends the returned entries to list behind the adapter. Pulling from the bottom of the
 * scroll view requests the next page. Tapping an entry opens TalentsDetailActivity with its hId.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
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
import com.mb.slideglass.activity.TalentsDetailActivity;
import com.mb.slideglass.adapter.TalentsRecruitAdapter;
import com.mb.slideglass.bean.TalentsRecruit;
import com.mb.slideglass.bean.TalentsRecruitBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司简介
 */
public class CorporateInfoFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView> {
	private MyListView lv_list;
	private TalentsRecruit talents;
	private List<TalentsRecruitBean> list;
	private TalentsRecruitAdapter adapter;
	private View rootView;
	private PullToRefreshScrollView scrollview;
	private String pageSize="20";
	/**
	 * One-based page number raised by onRefresh; err leaves it unchanged, so the pull after a
	 * failure asks for the following page.
	 */
	private int pageIndex=1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fr_corporate_info, container,
				false);
		// The arguments must hold a TalentsRecruit under "Talents"; setInit and every initList
		// call read from it.
		talents = getArguments().getParcelable("Talents");
		lv_list = (MyListView) rootView.findViewById(R.id.lv_list);
		scrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollview);
		scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollview.setOnRefreshListener(this);
		// Runs before list and adapter exist and only reads talents, so its position ahead of them
		// is safe.
		setInit();
		list = new ArrayList<TalentsRecruitBean>();
		initList();
		adapter = new TalentsRecruitAdapter(getActivity(), list,
				R.layout.item_talents_recruit);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);
		return rootView;
	}

	private void setInit() {
		// title
		TextView tv_workname = (TextView) rootView
				.findViewById(R.id.tv_workname);
		// employee count
		TextView tv_employ_count = (TextView) rootView
				.findViewById(R.id.tv_employ_count);
		// Work natrue
		TextView tv_natrue = (TextView) rootView.findViewById(R.id.tv_natrue);
		//company site
		TextView tv_url = (TextView) rootView.findViewById(R.id.tv_url);
		// Introduction
		WebView tv_introduce = (WebView) rootView.findViewById(R.id.tv_introduce);
		// Industry = business
		TextView tv_business = (TextView) rootView.findViewById(R.id.tv_business);
		// title
		tv_workname.setText(talents.getCompanyName());
		// employee count
		tv_employ_count.setText(talents.getCompanyEmployStr());
		// site
		tv_url.setText(talents.getCompanySiteStr());
		//Introduction
		tv_introduce.getSettings().setJavaScriptEnabled(false);
		// The company remark is rendered as HTML with JavaScript turned off and an empty base URL.
		tv_introduce.loadDataWithBaseURL("", talents.getCompanyRemark(), "text/html", "utf-8", null);
		// natrue
		tv_natrue.setText(talents.getCompanyType());
		// Industry
		String keywords="";
		JSONArray jar=talents.getCompanyKeyWordsArray();
		// When the keyword array is null or empty, tv_business is left with whatever text the
		// layout gives it.
		if (jar != null && jar.length() > 0) {
			for (int i=0;i<jar.length();i++) {
				try {
				// Entries that throw are skipped, and the rest are joined with a leading "/" each.
				keywords+="/"+jar.getString(i);	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Drops the first slash: ["A","B"] builds "/A/B" and becomes "A/B".
			keywords=keywords.trim().substring(1);
			tv_business.setText(keywords);
		}
			}
			
	private void initList() {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		param.put("hid", talents.getId());//tital talent数据的id
		param.put("cid", talents.getCID());//该公司的公司id
		param.put("pageSize", pageSize);
		param.put("pageIndex", pageIndex+"");
		FastHttpHander.ajaxWebServer("http://appapi.example/RecruitmentWebService.asmx", "GetRelatedHiringInfos", param,
				config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// Stops the pull indicator before parsing, so it ends whatever the body holds.
		scrollview.onRefreshComplete();
		String content = r.getContentAsString();
		if (r.getKey() == 0) {
			try {
				JSONObject jo = new JSONObject(content);
				if (jo.optInt("status") == 0) {
					JSONArray jArray = jo.optJSONArray("data");
					// Appends, so each new page extends the entries already shown under the
					// profile.
					list.addAll(TalentsRecruitBean.getList2(jArray));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		scrollview.onRefreshComplete();
		// Shows the shared error text; pageIndex keeps the value onRefresh gave it.
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// position is used directly as the index into list, and the entry's hId is passed on as
		// "Hid".
		intent.putExtra("Hid", list.get(position).gethId());
		intent.setClass(getActivity(), TalentsDetailActivity.class);
		startActivity(intent);

	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Advances before requesting, so the first pull asks for page 2.
		pageIndex=pageIndex+1;
		initList();
	}
}
