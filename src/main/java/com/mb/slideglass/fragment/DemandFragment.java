/*
 * Shows a paged list of demand entries fetched from the exhibition web service, and opens a detail
 * screen for a tapped entry. onCreateView wires the list, adapter and listeners. onResume and
 * pull-down reset to page 1 and clear the list, pull-up moves to the next page, and each of these
 * paths calls init to post the page request. The ok callback appends the parsed page to the shared
 * list and refreshes the adapter, while err steps the page number back. The list, page number and
 * progress dialog are fields shared by all these callbacks.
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
import com.mb.slideglass.activity.DemandDetailActivity;
import com.mb.slideglass.adapter.DemandAdapter;
import com.mb.slideglass.bean.DemandBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需求
 * 
 */
public class DemandFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView lv_list;
	private List<DemandBean> list;
	private View rootView;
	private DemandAdapter adapter;
	/**
	 * Items asked for per page, sent as text with every request.
	 */
	private int pageSize = 20;
	/**
	 * Raised by pull-up and reset by onResume and pull-down. err lowers it by one so a failed page
	 * is asked for again: a failed request for page 3 leaves 2, and the next pull-up asks for 3
	 * again.
	 */
	private int pageIndex = 1;// 列表页数 1开始
	private ProgressDialog progressDialog = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frag_demand_list, container, false);
		lv_list = ((PullToRefreshListView) rootView.findViewById(R.id.lv_list));
		// The adapter holds this same list instance, so later clear and addAll calls show up once
		// notifyDataSetChanged runs.
		list = new ArrayList<DemandBean>();
		adapter = new DemandAdapter(getActivity(), list, R.layout.demand_item);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(this);
		lv_list.setOnRefreshListener(this);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume starts again from an empty list at page 1, so coming back from the detail
		// screen reloads the first page.
		list.clear();
		pageIndex = 1;
		init();
	}

	private void init() {
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 tags this request so ok can pick its branch through r.getKey().
		config.setKey(0);
		map.put("pageSize", pageSize + "");
		map.put("pageIndex", pageIndex + "");
		// The reply arrives later through this fragment's methods marked InjectHttpOk or
		// InjectHttpErr.
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx",
				"GetNeedsInfoList", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		// Stops the pull indicator before parsing, so it stops even when the status is not 0 or
		// parsing fails.
		lv_list.onRefreshComplete();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject json = new JSONObject(content);
				int Status = json.optInt("status");
				// Only status 0 adds rows; any other status leaves the list unchanged.
				if (Status == 0) {
					JSONArray array = json.optJSONArray("data");
					list.addAll(DemandBean.getList(array));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lv_list.onRefreshComplete();
			}
			break;
		}
	}

	private void showProgressDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Dropped after dismissal so the next show builds a new dialog from the activity
			// current at that time.
			progressDialog = null;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Keeps the page number at 1 or above.
		if (pageIndex > 1) pageIndex--;
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
		lv_list.onRefreshComplete();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), DemandDetailActivity.class);
		// The pull-to-refresh list counts one position ahead of the data list, so one is taken off
		// to index list.
		intent.putExtra("id", list.get(position-1).getId());
		startActivity(intent);
	}

}
