/*
 * Lists the user's cancelled orders and opens the detail of the one tapped. The fetch runs in
 * onResume, so each return to this fragment shows the progress dialog and requests
 * GetMyOrderInfosCanceled with the user id again. On a key-0, status-0 reply, ok parses the data
 * array into list and installs a fresh CanceledAdapter. Only after that does it attach the click
 * listener. A tap sends that entry's id to CanceledDetailActivity as the "oid" extra.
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
import com.mb.slideglass.R;
import com.mb.slideglass.activity.CanceledDetailActivity;
import com.mb.slideglass.adapter.CanceledAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.AllOrderBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CanceledFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Created lazily by showProgressDialog and nulled on dismiss, so every reload builds a new
	 * dialog.
	 */
	private ProgressDialog progressDialog = null;
	private ListView lv_list;
	/**
	 * Replaced on each successful reload; onItemClick reads ids from it by position.
	 */
	private List<AllOrderBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_unfinished, container, false);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		// No click listener is set here; ok adds it once data has loaded, so taps before the first
		// successful load do nothing.
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here also runs after coming back from the detail screen, so the list reflects
		// the server each time.
		init();
	}

	/**
	 * 初始化集合数据
	 */
	private void init() {
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 routes the reply into ok's parsing branch.
		config.setKey(0);
		map.put("uid", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.shop.example/ShoopingWebService.asmx",
						"GetMyOrderInfosCanceled", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		int key = r.getKey();
		if (key == 0) {
			try {
				JSONObject object = new JSONObject(content);
				int status = object.optInt("status");
				if (status == 0) {
					JSONArray jsonArray = object.optJSONArray("data");
					list = new ArrayList<AllOrderBean>();
					// Overwrites the empty list created on the previous line.
					list = AllOrderBean.geAllList(jsonArray);
					CanceledAdapter adapter = new CanceledAdapter(
							getActivity(), list, R.layout.item_canceled);
					lv_list.setAdapter(adapter);
					// Set after the adapter, so a tap always indexes a loaded list.
					lv_list.setOnItemClickListener(this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.putExtra("oid", list.get(position).getId());
		intent.setClass(getActivity(), CanceledDetailActivity.class);
		startActivity(intent);
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		// On failure the list keeps whatever it showed before, and only a toast is shown.
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	/**
	 * 显示ProgressDialog
	 */
	private void showProgressDialog(Context context) {
		if (progressDialog == null)
			progressDialog = ProgressDialog.createDialog(context);
		progressDialog.show();
	}

	/**
	 * 关闭ProgressDialog
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
