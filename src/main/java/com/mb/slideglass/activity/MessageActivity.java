/*
 * Shows a paged list of messages fetched from a web service. Pull-down reloads from the first page
 * and pull-up fetches the next one. onCreate binds the views, wires the adapter to the shared list
 * and sends the first request; getMessageList posts pageSize and pageIndex, and the injected ok or
 * err handler runs when the reply arrives. ok appends the parsed items and toggles the empty-state
 * view, while err steps the page back. Tapping a row opens MessageDetailActivity with that
 * message's content.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MessageListAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.MessageBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class MessageActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	// Views are bound by MessageActivity$$ViewBinder
	ImageButton back;
	TextView title;
	LinearLayout llNoData;
	private MessageListAdapter adapter;
	PullToRefreshListView listview;
	private List<MessageBean> list;
	private String pageSize = "20";
	/**
	 * The page number starts at 1. Pull-down resets it to 1, pull-up increments it before
	 * requesting, and err decrements it when it is above 1.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ButterKnife.bind(this);
		AppManager.getAppManager().addActivity(this);

		initHeader();
		list = new ArrayList<MessageBean>();
		adapter = new MessageListAdapter(this, list, R.layout.item_message);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(this);
		// BOTH enables both gestures, which call onPullDownToRefresh and onPullUpToRefresh below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		getMessageList();

		listview.setOnItemClickListener(this);

	}

	private void getMessageList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 tags this request, and ok only parses responses whose key is 0.
		config.setKey(0);
		params.put("pageSize", pageSize);
		params.put("pageIndex", pageIndex + "");

		// A null or empty userid is sent as an empty uid rather than left out.
		if (TextUtils.isEmpty(App.app.getUser_2().userid)) {
			params.put("uid", "");
		} else {
			params.put("uid", App.app.getUser_2().userid);
		}

		FastHttpHander.ajaxWebServer("http://appapi.example/ExhibitionWebService.asmx",
				"GetXiaoXiList", params, config, this);

	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
	    dismissProgressDialog();
	    listview.onRefreshComplete();
		String st = r.getContentAsString();
		if (r.getKey() == 0) {
			try {
				JSONObject jsonObject = new JSONObject(st);
				if (jsonObject.optInt("status") == 0) {
					JSONArray array = jsonObject.optJSONArray("data");
					// Results are appended, not replaced, so a page 3 reply extends the rows of
					// pages 1 and 2; only pull-down clears the list.
					list.addAll(MessageBean.getList(array));
					adapter.notifyDataSetChanged();
					// The empty state is judged on the whole accumulated list, so an empty later
					// page keeps the earlier rows visible.
					if (list.size() == 0) {
						llNoData.setVisibility(View.VISIBLE);
					} else {
						llNoData.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
			    listview.onRefreshComplete();
				e.printStackTrace();
			}
		}

	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
	    // This undoes the increment from onPullUpToRefresh so the next pull-up asks for the same
	    // page again; page 1 is never taken below 1.
	    if (pageIndex > 1) pageIndex--;
	    listview.onRefreshComplete();
		dismissProgressDialog();
		ToastUtil.showToast(this, R.string.error_text);
	}

	private void initHeader() {
		title.setText(getValue(R.string.message_list));
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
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
		intent.setClass(this, MessageDetailActivity.class);
		// The position is reduced by one because positions from the pull-to-refresh list count its
		// header row, so position 1 reads list index 0.
		intent.putExtra("Content", list.get(position - 1).getContent());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared before the request, so it stays empty while reloading until ok
		// refills it from page 1.
		list.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		getMessageList();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		getMessageList();
	}
}
