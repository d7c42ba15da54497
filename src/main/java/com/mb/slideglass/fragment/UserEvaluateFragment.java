/*
 * Lists the evaluations for one id, taken from the host activity's intent extra "id", 20 per page,
 * in a pull-to-refresh list that can be pulled both ways. init() builds the empty list and adapter
 * and sends the first "GetGoodsEvaluationsList" request. Each successful reply appends its "data"
 * array and refreshes the adapter. Pulling down clears the list and reloads page 1. Pulling up
 * moves to the next page, and a failed request steps pageIndex back so the same page is asked for
 * again.
 */
package com.mb.slideglass.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.UserEvaluateAdapter;
import com.mb.slideglass.bean.UserEvaluateBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名称：UserEvaluateFragment
 * 类描述：用户评价Fragment
 */
public class UserEvaluateFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_list;
	private View view;
	private List<UserEvaluateBean> categoryList;
	private UserEvaluateAdapter adapter;
	/**
	 * Kept as a string because it goes straight into the request params; pageIndex is 1-based and
	 * is turned into text on each send.
	 */
	private String pageSize = "20";
	private int pageIndex = 1;
	private String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_evaluate, container,false);
		// Must be read before init(), because the first request sends it as "o_id".
		id = getActivity().getIntent().getStringExtra("id");
		init();
		return view;
	}

	private void init() {
		lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
		// Created before getData() so the reply has a list to append to; the adapter wraps this
		// same instance.
		categoryList=new ArrayList<UserEvaluateBean>();
		getData();
		adapter = new UserEvaluateAdapter(getActivity(), categoryList,
				R.layout.item_user_eva);
		lv_list.setAdapter(adapter);
		// BOTH makes the list call onPullUpToRefresh as well as onPullDownToRefresh.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(this);
	}

	/**
	 * 方法介绍：获取数据
	 * 
	 */
	private void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("o_id", id);
		params.put("pageSize", pageSize);
		params.put("pageIndex", "" + pageIndex);

		FastHttpHander
				.ajaxWebServer(
						"http://api.backend.example/ShoopingWebService.asmx",
						"GetGoodsEvaluationsList", params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// Ends the pull indicator before parsing, so it stops even on a malformed reply or a
		// nonzero status.
		lv_list.onRefreshComplete();
		String content = r.getContentAsString();
		int key = r.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jObject = new JSONObject(content);
				Log.i("Home", "" + jObject);
				int statur = jObject.optInt("status");
				if (statur == 0) {
					JSONArray jArray = jObject.optJSONArray("data");
					// Appended rather than replaced: pull-up adds a page below the existing rows,
					// and pull-down has already cleared the list.
					categoryList.addAll(UserEvaluateBean.getCategoryList(jArray));
					adapter.notifyDataSetChanged();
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
		// Undoes the pull-up increment, so a failed page 3 returns pageIndex to 2 and the next
		// pull-up asks for page 3 again.
		if (pageIndex > 1) pageIndex--;
		lv_list.onRefreshComplete();
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing and notifying first removes the old rows at once, before page 1 is requested.
		categoryList.clear();
		pageIndex = 1;
		adapter.notifyDataSetChanged();
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		getData();
	}
}
