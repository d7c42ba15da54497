/*
 * Presents a paged grid of goods for the sub-category named by the subType argument. Each call to
 * initList requests GetGoodsListBySubTypeId with the current pageIndex and a page size of 20. ok
 * appends what the server returns to arrayList, which backs the adapter. A pull from the bottom
 * advances the page, err reverts it, and a tap opens GoodsDetailActivity with the item's shop id.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.GoodsDetailActivity;
import com.mb.slideglass.adapter.ShoppingAdapter;
import com.mb.slideglass.bean.ShoppingBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Classify4Fragment extends Fragment implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ScrollView>{
	private View view;
	private GridView mgv1;
	private ArrayList<ShoppingBean> arrayList;
	private ShoppingAdapter adapter;
	private String subType;
	private PullToRefreshScrollView scroll;
	/**
	 * Sent as the pageSize string, so each page holds 20 goods.
	 */
	private String pageSize="20";
	/**
	 * One-based index of the page last requested, moved up by onRefresh and back down by err.
	 */
	private int pageIndex=1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fr_act_classify, container, false);
		mgv1 = (GridView) view.findViewById(R.id.mgv1);
		// getArguments() must be non-null; subType is kept for all later page requests.
		subType = getArguments().getString("subType");
		init();
		return view;
	}
	
	private void init() {
		scroll = (PullToRefreshScrollView) view.findViewById(R.id.scroll);
		// Only the bottom edge refreshes, so pulling appends further pages and never reloads the
		// first one.
		scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scroll.setOnRefreshListener(this);
		arrayList = new ArrayList<ShoppingBean>();
		// Fetches page 1 first. The adapter is then given the same arrayList, so pages added by ok
		// need only notifyDataSetChanged to display.
		initList();
		adapter = new ShoppingAdapter(getActivity(),
				arrayList, R.layout.shopping_item);
		mgv1.setAdapter(adapter);
		mgv1.setOnItemClickListener(this);
	}
	private void initList() {
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// The response carries this key back, and ok handles only key 0.
		config.setKey(0);
		param.put("type", "0");
		param.put("subTypeId", subType);
		param.put("pageSize", pageSize);
		param.put("pageIndex", pageIndex+"");
		FastHttpHander.ajaxWebServer("http://appapi.example/ShoopingWebService.asmx", "GetGoodsListBySubTypeId", param,
				config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// onDestroy sets arrayList to null, so replies after destruction are skipped.
		if (arrayList == null) return;
		// Placed ahead of the parse so the indicator ends whatever the body contains.
		scroll.onRefreshComplete();
		String content = r.getContentAsString();
		if (r.getKey() == 0) {
			try {
				JSONObject jo = new JSONObject(content);
				// Items are added only for status 0; otherwise, or on malformed JSON, nothing
				// changes and the advanced pageIndex stays.
				if (jo.optInt("status") == 0) {
					JSONArray jArray = jo.optJSONArray("data");
					// New items are appended, so earlier pages remain above them.
					arrayList.addAll(ShoppingBean.getList(jArray));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		scroll.onRefreshComplete();
		// Reverts onRefresh's increment: a pull to page 2 that fails leaves pageIndex at 1, so the
		// next pull requests page 2 again.
		pageIndex--;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("type", "1");
		// Position maps one-to-one onto adapter items; shop id and type "1" go to
		// GoodsDetailActivity.
		intent.putExtra("id",adapter.getItem(position).getShop_id());
		intent.setClass(getActivity(), GoodsDetailActivity.class);
		startActivity(intent);
	}
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageIndex=pageIndex+1;
		initList();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (arrayList != null) {
			arrayList.clear();
			// Setting the list to null is what ok's early return checks for.
			arrayList = null;
		}
	}

}
