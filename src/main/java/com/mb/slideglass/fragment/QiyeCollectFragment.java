/*
 * Shows the logged-in user's collected companies in a list and lets the user open or remove each
 * one. Each onResume sends a "GetMyCollections" request tagged with key 0. Its success reply
 * rebuilds the adapter from the "CompanyList" array and attaches the row-click and delete-click
 * listeners. A delete click sends "DeleteMyCollection" tagged with key 1. A success reply to that
 * clears the rows and requests the collections again, so the list is redrawn from the server's
 * state.
 */
package com.mb.slideglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.EnterpriseinformationActivity2;
import com.mb.slideglass.adapter.QiyeCollectAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.util.SortModel;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiyeCollectFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView lv_list;
	private QiyeCollectAdapter adapter;
	/**
	 * Replaced as a whole on each key-0 reply, so click handlers read positions from the latest
	 * loaded list.
	 */
	private List<SortModel> qiyeList = new ArrayList<SortModel>();
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fr_exhibition, container, false);
		lv_list = (ListView) v.findViewById(R.id.lv_list);

		return v;
	}

	/**
	 * Key 0 routes the reply to the first branch of ok. App.app.getUser_2() must hold a user,
	 * because its userid is read directly.
	 */
	private void getCollectList() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("uid", App.app.getUser_2().userid);

		FastHttpHander
				.ajaxWebServer(
						"http://api.backend.example/ShoopingWebService.asmx",
						"GetMyCollections", params, config, this);
	}

	/**
	 * Receives successful replies to requests sent with this fragment as handler, and branches on
	 * the key set in each request's config. A JSON status of 0 means success; any other status in
	 * the key-0 branch leaves the current list untouched.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		String content = r.getContentAsString();
		int key = r.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jo = new JSONObject(content);
				int status = jo.optInt("status");
				if (status == 0) {
					JSONObject data = jo.optJSONObject("data");
					JSONArray array = data.optJSONArray("CompanyList");
					qiyeList = SortModel.getCollectList(array);
					adapter = new QiyeCollectAdapter(getActivity(), qiyeList);
					lv_list.setAdapter(adapter);
					lv_list.setOnItemClickListener(this);
					// Must follow the new adapter on the line above, because the delete listener
					// is registered on whichever adapter the field holds at this point.
					delete(qiyeList);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject jo = new JSONObject(content);
				int status = jo.optInt("status");
				String msg = jo.optString("msg");
				if (status == 0) {
					ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
					// Clearing and notifying before the reload removes the stale rows at once; the
					// key-0 reply then installs a fresh adapter.
					qiyeList.clear();
					adapter.notifyDataSetChanged();
					getCollectList();
				} else {
					ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * The delete request is sent with the row's collection id, not its company id.
	 */
	private void delete(List<SortModel> products) {
		adapter.setOnDeleteClickListener(new QiyeCollectAdapter.OnDeleteClickListener() {
			private int position;

			@Override
			public void getId(int position) {
				this.position = position;
				SortModel data = (SortModel) adapter.getItem(position);
				String ids = data.getCollectionId();
				deleteCollect(ids);

			}

		});
	}

	protected void deleteCollect(String ids) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(1);
		params.put("id", ids);
		FastHttpHander
				.ajaxWebServer(
						"http://api.backend.example/ShoopingWebService.asmx",
						"DeleteMyCollection", params, config, this);

	}

	/**
	 * Any failed request, list or delete, only shows the generic error toast and leaves the list
	 * as it was.
	 */
	@InjectHttpErr
	private void err(ResponseEntity r) {
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), EnterpriseinformationActivity2.class);
		// A plain ListView has no header rows, so the click position indexes qiyeList directly.
		intent.putExtra("Enterprise_Id", qiyeList.get(position).getId());
		startActivity(intent);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up collection changes made while this fragment was not
		// visible.
		getCollectList();
	}
}
