/*
 * Lists the current user's booth orders and opens a map for the one tapped. onCreateView wires the
 * list and calls init. init shows a progress dialog and sends the user id to the
 * GetMyExhibitionList web-service operation. The injected ok or err handler then closes the
 * dialog; ok parses the data array into categoryList and installs a new adapter over it. A tap
 * reads categoryList at the tapped position and passes that entry's location-map URL to
 * BoothMapActivity under the "URL" extra.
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
import com.mb.slideglass.activity.BoothMapActivity;
import com.mb.slideglass.adapter.ApplyShowAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ApplyShowBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摊位订单
 */
public class BoothOrderFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Created lazily by showProgressDialog and set back to null on dismiss, so each request gets a
	 * fresh dialog.
	 */
	private ProgressDialog progressDialog = null;
	// 摊位订单
	private ListView lv_list;
	/**
	 * Assigned only on a status-0 reply; the adapter and the tap handler both work on this same
	 * list.
	 */
	private List<ApplyShowBean> categoryList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_booth_order, container, false);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		lv_list.setOnItemClickListener(this);
		// Runs once per view creation, so the orders are fetched again only when the view is
		// rebuilt.
		init();
		return view;
	}

	/**
	 * 初始化摊位订单集合
	 */
	private void init() {
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// The key comes back on the response and selects the parsing branch in ok.
		config.setKey(0);
		map.put("uid", App.app.getUser_2().userid);
		FastHttpHander
				.ajaxWebServer(
						"http://appapi.shop.example/ShoopingWebService.asmx",
						"GetMyExhibitionList", map, config, this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		int key = r.getKey();
		// Only key-0 replies are parsed; any other key just closes the dialog.
		if (key == 0) {
			try {
				JSONObject object = new JSONObject(content);
				int status = object.optInt("status");
				// A non-zero status leaves the list and adapter as they were and shows no message.
				if (status == 0) {
					categoryList = new ArrayList<ApplyShowBean>();
					JSONArray jsonArray = object.optJSONArray("data");
					// Replaces the empty list created two lines above with the parsed one.
					categoryList = ApplyShowBean.getList2(jsonArray);
					ApplyShowAdapter adapter = new ApplyShowAdapter(
							getActivity(), categoryList, R.layout.item_apply_show);
					lv_list.setAdapter(adapter);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes categoryList directly because the adapter was built on that same
		// list.
		String LocationMapURL = categoryList.get(position).getLocationMapURL();
		Intent intent = new Intent();
		intent.putExtra("URL", LocationMapURL);
		intent.setClass(getActivity(), BoothMapActivity.class);
		startActivity(intent);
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
