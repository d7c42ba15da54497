/*
 * Shows the logged-in user's completed orders and opens the matching order-detail screen when an
 * entry's view-order control is tapped. The list is fetched again on every onResume, and each
 * successful answer replaces both the list and the adapter. The adapter reports taps back through
 * onClick with the row position and the tapped view's id.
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
import com.mb.slideglass.activity.IntegralFinishActivity;
import com.mb.slideglass.activity.OrdersFinishActivity;
import com.mb.slideglass.adapter.FinishedAdapter;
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

public class FinishedFragment extends Fragment implements FinishedAdapter.ToPayCallBack{
	private ListView lv_list;
	/**
	 * Null until the first successful response and rebuilt on each one; onClick reads the tapped
	 * row from it.
	 */
	private List<AllOrderBean> list;
	private ProgressDialog progressDialog=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fr_unfinished, container,false);
		lv_list=(ListView)view.findViewById(R.id.lv_list);
		

		
		return view;
	}
	
	/**
	 * Loading here rather than in onCreateView refreshes the orders each time the fragment comes
	 * back into view, for example after leaving a detail screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		init();
	}
	
	private void init(){
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		
		// A user must be logged in, since the uid comes from the stored user.
		params.put("uid", App.app.getUser_2().userid);
		FastHttpHander.ajaxWebServer("http://api.example/ShoopingWebService.asmx", "GetMyOrderInfosCompleted",  params, config, FinishedFragment.this);	
	}
	
	/**
	 * A status other than 0, or a body that is not JSON, keeps the previous list and adapter.
	 */
	@InjectHttpOk
	private void ok(ResponseEntity res){
		dismissProgressDialog();
		String data = res.getContentAsString();
		int key=res.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject jo = new JSONObject(data);
				int code = jo.optInt("status");
				if(code==0){
					list=new ArrayList<AllOrderBean>();
					JSONArray jsonArray = jo.optJSONArray("data");
					list=AllOrderBean.geAllList(jsonArray);
					
					// The fragment passes itself as the callback, so the adapter's tap events
					// reach onClick.
					FinishedAdapter adapter=new FinishedAdapter(getActivity(), list,R.layout.item_finished,this);
					lv_list.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		}		
	}

	@InjectHttpErr
	private void err(ResponseEntity res){
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}
	
	
	

	@Override
	public void onClick(View view, int position, int viewId) {
		switch (viewId) {
		case R.id.tv_look_order:
			Intent intent=new Intent();
			intent.putExtra("oid", list.get(position).getId());
			// Orders whose payment method is "3" open IntegralFinishActivity, and any other value
			// opens OrdersFinishActivity. Both screens get the order id as "oid".
			if(list.get(position).getPaymentMethod().equals("3")){
				intent.setClass(getActivity(), IntegralFinishActivity.class);
			}else{
				intent.setClass(getActivity(), OrdersFinishActivity.class);
			}
			startActivity(intent);
			break;

		}		
	}
	/**
	 * Reuses a dialog that already exists. dismissProgressDialog drops it, so the next load builds
	 * a new one.
	 */
	private void showProgressDialog(Context cont) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(cont);
		}
		progressDialog.show();
	}
	private void dismissProgressDialog() {
		if (progressDialog != null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
