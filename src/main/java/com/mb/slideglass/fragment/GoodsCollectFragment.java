/*
 * Shows the current user's collected goods and lets each one be removed. Each onResume requests
 * the collection list with key 0, and the handler builds a fresh adapter from the reply and
 * registers a delete callback on it. A delete tap sends a key 1 request. A successful reply clears
 * the list and fetches it again, so the rows are rebuilt from the server rather than edited in
 * place. Tapping a row opens a detail screen chosen by the item's type field.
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
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.activity.BusinessLinkDetailActivity;
import com.mb.slideglass.activity.ImgTextDetailActivity;
import com.mb.slideglass.activity.LiTiTuActivity;
import com.mb.slideglass.activity.VideoDetailActivity;
import com.mb.slideglass.adapter.GoodsCollectAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @Description: 商品收藏fragment
 */
public class GoodsCollectFragment extends Fragment implements AdapterView.OnItemClickListener{
	private ListView lv_list;
	/**
	 * Reassigned on each list response; onItemClick reads this field, and it stays in step with
	 * the adapter because ok creates the adapter from the new list.
	 */
	private List<CarGoodsBean> goodList = new ArrayList<CarGoodsBean>();
	private ProgressDialog progressDialog = null;
	private GoodsCollectAdapter adapter;
	private int position;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_exhibition,  container, false);
		lv_list = (ListView) view.findViewById(R.id.lv_list);
		// The adapter and click listener are attached only once the first list response arrives,
		// not here.
		return view;
	}
	
	private void getCollectList(){
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		// The user id is read from App.app.getUser_2(), so that user object must be available
		// whenever the fragment resumes.
		map.put("uid", App.app.getUser_2().userid);
		// The list comes from the shopping service, while deleteCollect sends its request to the
		// exhibition service.
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/ShoopingWebService.asmx", "GetMyCollections", map, config, this);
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
			progressDialog = null;
		}
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		String content = r.getContentAsString();
		int key = r.getKey();
		switch (key) {
		case 0:
			try {
				JSONObject json = new JSONObject(content);
				int status = json.optInt("status");
				if(status == 0){
					JSONObject data = json.optJSONObject("data");
					JSONArray array = data.optJSONArray("ShowRoomList");
					// Replacing both the list and the adapter on each response means a reload
					// never duplicates rows.
					goodList = CarGoodsBean.getList(array);
					adapter = new GoodsCollectAdapter(getActivity(), goodList);
					lv_list.setAdapter(adapter);
					lv_list.setOnItemClickListener(this);
					// Must follow adapter creation, because the delete callback is registered on
					// this new adapter instance.
					delete(goodList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject json = new JSONObject(content);
				int status = json.optInt("status");
				String msg = json.optString("msg");
				if(status == 0){
					ToastUtil.showToast(getActivity(), msg, Toast.LENGTH_SHORT);
					// After a successful delete the list is emptied and refetched; the server's
					// msg is shown as a toast in both outcomes.
					goodList.clear();
					adapter.notifyDataSetChanged();
					getCollectList();
				}else{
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
	
	private void delete(final List<CarGoodsBean> list){
		adapter.setOnDeleteClickListener(new GoodsCollectAdapter.OnDeleteClickListener() {
			
			@Override
			public void getId(int position) {
				GoodsCollectFragment.this.position = position;
				// The tapped row's position is mapped through the adapter to its collection id,
				// which is what the delete request sends.
				String collect_id = ((CarGoodsBean) adapter.getItem(position)).getCollect_id();
				deleteCollect(collect_id);
			}
		});
	}
	
	private void deleteCollect(String id){
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 1 routes the reply to the delete branch in ok; no progress dialog is shown for this
		// request.
		config.setKey(1);
		map.put("id", id);
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx", "DeleteMyCollection", map, config, this);
	}
	
	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		// Handles failures of both the list request and the delete request the same way.
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// This ListView has no header, so position indexes goodList directly.
		intent.putExtra("id", goodList.get(position).getGoods_id());
		String type = goodList.get(position).getType();
		// The type string picks the destination: "1" through "4" each map to a different detail
		// activity, and every one receives the goods id as "id".
		if("1".equals(type)){
			intent.setClass(getActivity(), VideoDetailActivity.class);
		}else if("2".equals(type)){
			intent.setClass(getActivity(), LiTiTuActivity.class);
		}else if("3".equals(type)){
			intent.setClass(getActivity(), ImgTextDetailActivity.class);
		}else if("4".equals(type)){
			intent.setClass(getActivity(), BusinessLinkDetailActivity.class);
		}
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here refreshes the list each time the user returns to the fragment, for
		// example after a detail screen.
		getCollectList();
	}
}
