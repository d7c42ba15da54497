/*
 * Shows supply-info entries from a web service in a pull-to-refresh list, 20 per page. Resuming
 * the fragment and pulling down both clear the list, reset to page 1 and request again. Pulling up
 * requests the next page and appends it. Responses arrive in the annotated ok and err methods, and
 * ok handles key 0 only. Tapping a row opens the detail screen with that entry's id.
 */
package com.mb.slideglass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.InvestmentDetailActivity;
import com.mb.slideglass.adapter.InvestmentAdapter;
import com.mb.slideglass.bean.InvestmentBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvestmentFragment extends Fragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_list;
	private List<InvestmentBean> list;
	private InvestmentAdapter adapter;
	/**
	 * The page size is sent as the string "20" in each request.
	 */
	private int pageSize = 20;
	private int pageIndex = 1;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = infalter.inflate(R.layout.frag_demand_list, container, false);
		lv_list = (PullToRefreshListView) rootView.findViewById(R.id.lv_list);
		list = new ArrayList<InvestmentBean>();
		adapter = new InvestmentAdapter(getActivity(), list,
				R.layout.investment_item);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);
		lv_list.setOnRefreshListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including a return from the detail screen, discards the loaded pages and
		// reloads from page 1.
		list.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		init();
	}

	// 招商洽谈列表
	private void init() {
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		InternetConfig internetConfig = new InternetConfig();
		// Key 0 is the only key ok handles, so responses with any other key are ignored.
		internetConfig.setKey(0);
		param.put("pageSize", "" + pageSize);
		param.put("pageIndex", "" + pageIndex);
		FastHttpHander.ajaxWebServer(
				"http://api.slideglass.example/ExhibitionWebService.asmx",
				"GetSupplyInfoList", param, internetConfig, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity responseEntity) {
		dismissProgressDialog();
		lv_list.onRefreshComplete();
		String str = responseEntity.getContentAsString();
		JSONObject jsonObj = null;
		switch (responseEntity.getKey()) {
		case 0:
			try {
				jsonObj = new JSONObject(str);
				int status = jsonObj.optInt("status");
				if (status == 0) {
					JSONArray jsonArr = jsonObj.optJSONArray("data");
					// Appended after earlier pages: after pull-up, page 2's entries follow page
					// 1's in the same list the adapter shows.
					list.addAll(InvestmentBean.getList(jsonArr));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lv_list.onRefreshComplete();
			}
			break;
		default:
			break;
		}
	}

	private ProgressDialog progressDialog = null;

	private void showProgressDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity entity) {
		// The rollback never goes below 1: a failed page 3 returns to 2, while a failed page 1
		// stays at 1.
		if (pageIndex > 1) pageIndex--;
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
		lv_list.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared and the adapter notified before the request, so the list shows empty
		// while page 1 reloads.
		list.clear();
		pageIndex = 1;
		adapter.notifyDataSetChanged();
		init();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		init();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		Intent intent = new Intent(getActivity(),
				InvestmentDetailActivity.class);
		// the pull-to-refresh header occupies position 0
		intent.putExtra("id", list.get(position-1).getId());
		startActivity(intent);
	}
}
