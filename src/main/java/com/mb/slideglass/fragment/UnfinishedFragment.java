/*
 * Shows two lists of the user's orders on one screen: orders waiting for payment and orders
 * waiting to be received. Each onResume sends both requests, tagged with keys 0 and 1. The shared
 * ok callback routes each reply by key to its own list field, adapter and ListView. Each adapter
 * gets this fragment as its callback, so a tap on a row's tv_go_pay view comes back here and opens
 * the matching detail screen with that order's id.
 */
package com.mb.slideglass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.ReceinvingDetailActivity;
import com.mb.slideglass.activity.UnfinishDetailActivity;
import com.mb.slideglass.adapter.ReceivingAdapter;
import com.mb.slideglass.adapter.UnfinishedAdapter;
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

public class UnfinishedFragment extends Fragment implements UnfinishedAdapter.ToPayCallBack ,ReceivingAdapter.ToReceivCallBack{

	private ListView lv_list;
	/**
	 * Orders waiting for payment, replaced on each key-0 reply. onClick reads it by position, so
	 * it has to match the list the pay adapter was built with.
	 */
	private List<AllOrderBean> list;
	private ProgressDialog progressDialog = null;
	private ListView lv_list2;
	/**
	 * Orders waiting to be received, replaced on each key-1 reply and read by position in
	 * onReceivClick.
	 */
	private List<AllOrderBean> receivingList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fr_unfinished, container, false);
		lv_list = (ListView) v.findViewById(R.id.lv_list);
		lv_list2 = (ListView) v.findViewById(R.id.lv_list2);
		return v;
	}

	@Override
	public void onResume() {
		// Both lists reload on every resume, so changes made on a detail screen appear when the
		// user returns.
		super.onResume();
		getMyOrderToBePaidList();
		getMyOrderToBeReceivedList();
	}

	/**
	 * Opens no progress dialog of its own. The dialog opened by getMyOrderToBeReceivedList, called
	 * right after, is shown while both requests are pending.
	 */
	private void getMyOrderToBePaidList() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("uid", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer(
						"http://api.backend.example/ShoopingWebService.asmx",
						"GetMyOrderInfosToBePaid", params, config, this);
	}
	private void getMyOrderToBeReceivedList() {
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 1 sends the reply to the second branch of ok.
		config.setKey(1);
		params.put("uid", App.app.getUser_2().userid);
		FastHttpHander
		.ajaxWebServer(
				"http://api.backend.example/ShoopingWebService.asmx",
				"GetMyOrderInfosToBeReceived", params, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// Runs on whichever reply arrives first, so the dialog can close while the other list is
		// still loading.
		dismissProgressDialog();
		String content = r.getContentAsString();
		int key = r.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jo = new JSONObject(content);
				int status = jo.optInt("status");
				if (status == 0) {
					list = new ArrayList<AllOrderBean>();
					JSONArray array = jo.optJSONArray("data");
					list = AllOrderBean.geAllList(array);
					// A fresh adapter per reply; passing this fragment makes pay-button taps call
					// onClick below.
					UnfinishedAdapter adapter = new UnfinishedAdapter(
							getActivity(), list, R.layout.item_unfinished ,UnfinishedFragment.this);
					lv_list.setAdapter(adapter);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			case 1:
			try {
				JSONObject jo = new JSONObject(content);
				int status = jo.optInt("status");
				if (status == 0) {
					receivingList = new ArrayList<AllOrderBean>();
					JSONArray array = jo.optJSONArray("data");
					receivingList = AllOrderBean.geAllList(array);
					// Passing this fragment as ToReceivCallBack makes taps in this list call
					// onReceivClick.
					ReceivingAdapter adapter = new ReceivingAdapter(
							getActivity(), receivingList, R.layout.item_receiving,UnfinishedFragment.this);
					lv_list2.setAdapter(adapter);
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
		// Either failing request closes the dialog and shows the generic error; both lists keep
		// whatever they showed before.
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	@Override
	public void onClick(View v, int position, int id) {
		// Only a tap on tv_go_pay acts. The order id and a "type" of "0" go to the
		// unfinished-order detail screen.
		if(id==R.id.tv_go_pay){
			Intent intent=new Intent();
			intent.putExtra("oid", list.get(position).getId());
			intent.putExtra("type", "0");
			intent.setClass(getActivity(), UnfinishDetailActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onReceivClick(View v, int position, int viewId) {
		// Same tv_go_pay id check, but the id is read from receivingList and the receiving detail
		// screen is opened.
		if(viewId==R.id.tv_go_pay){
			Intent intent=new Intent();
			intent.putExtra("oid", receivingList.get(position).getId());
			intent.setClass(getActivity(), ReceinvingDetailActivity.class);
			startActivity(intent);
		}
		
	}

	private void showProgressDialog(Context context) {
		if (progressDialog == null) {
			// Built on first use; dismissProgressDialog nulls it, so each shown dialog is a new
			// one.
			progressDialog = ProgressDialog.createDialog(context);
		}
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		// A dialog that is not showing is kept and reused by the next show.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
