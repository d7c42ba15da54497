/*
 * Lists digest issues page by page from the web service and, on a tap, checks whether the
 * logged-in user has bought the issue before choosing what to open. Two requests share one ok and
 * one err callback and are told apart by key: 0 for a list page from initList, 1 for the purchase
 * check from isPayment. The positions field, set by the click listener, is the data index that
 * every later step reads, so the purchase result is applied to the item tapped. The status, price
 * and the item's new-book and PDF flags then decide between the trial reader, the journal detail
 * screen and a buy prompt.
 */
package com.mb.slideglass.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.mb.slideglass.activity.JournalDetailActivity;
import com.mb.slideglass.activity.LoginActivity;
import com.mb.slideglass.activity.PayJournalActivity;
import com.mb.slideglass.activity.TrialRead;
import com.mb.slideglass.adapter.ElectronicBookAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.bean.ElectronicBookBean;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.CustomDialog;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每期文摘
 * 
 */
public class ElectronicBookFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View rootView;
	private ElectronicBookAdapter adapter;
	private PullToRefreshListView gv_list;
	private List<ElectronicBookBean> electronicBookList;
	/**
	 * Data index of the last tapped item, one less than the list view position. It is read by
	 * isPayment, the key 1 branch of ok, TrialReadDialog and showPayment.
	 */
	private int positions;
	private ProgressDialog progressDialog = null;
	/**
	 * Kept as text and sent unchanged as the page size.
	 */
	private String pageSize = "20";
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.frag_electronicbook_list, container, false);
		gv_list = ((PullToRefreshListView) rootView.findViewById(R.id.lv_list));
		gv_list.setOnRefreshListener(this);
		// Both pull directions are enabled: pulling down reloads page 1 and pulling up loads the
		// next page.
		gv_list.setMode(PullToRefreshBase.Mode.BOTH);
		electronicBookList = new ArrayList<ElectronicBookBean>();
		adapter = new ElectronicBookAdapter(getActivity(), electronicBookList,
				R.layout.frag_electronicbook_item);
		gv_list.setAdapter(adapter);
		// The first page loads once when the view is created, not again on resume.
		initList();
		
		gv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				positions = position-1;
				// A user who is not logged in is sent to login and no purchase check is made;
				// tapping again after logging in starts the check.
				if (!App.isLogin) {//判断登录状态
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else{
				   isPayment();
				}
			}
			
		});
		return rootView;
	}

	private void initList(){
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		map.put("pageSize", pageSize);
		map.put("pageIndex", pageIndex+"");
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx", 
				"GetNewEMeetingList", map, config, ElectronicBookFragment.this);
	}
	/**
	 * Needs a logged-in user, since it reads the user id from App.app.getUser_2(), and a positions
	 * value that indexes the current list.
	 */
	protected void isPayment() {	
		showProgressDialog(getActivity());
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 1 routes the reply to the purchase branch of ok.
		config.setKey(1);
		map.put("uid", App.app.getUser_2().userid);
		map.put("emid", electronicBookList.get(positions).getId());
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/ExhibitionWebService.asmx",
				"CheckPurchaseStatus", map, config, ElectronicBookFragment.this);
	}

	@InjectHttpOk
	private void ok(ResponseEntity r){	
		dismissProgressDialog();
		// Runs for both keys, so the pull indicator stops after a purchase check as well.
		gv_list.onRefreshComplete();
		String content = r.getContentAsString();
		switch (r.getKey()) {
		case 0:
			try {
				JSONObject json = new JSONObject(content);
				int Status = json.optInt("status");
				// Status 0 appends the page after the rows already shown.
				if (Status==0) {
					JSONArray array = json.optJSONArray("data");
					electronicBookList.addAll(ElectronicBookBean.getList(array));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				JSONObject json = new JSONObject(content);
				int Status = json.optInt("status");
				// For an issue already bought, a new book goes to the trial reader with 0 as the
				// first flag, and 1 or 0 as the second depending on whether its PDF is uploaded.
				// Any other issue opens the journal detail screen with its id, synopsis and title.
				if (Status == 0) {//已购买
					if (electronicBookList.get(positions).getIsNewBook().equals("1")) {
						if (electronicBookList.get(positions).getIsUploadPdf().equals("1")) {
							TrialReadDialog(0, 1);
						} else {
							TrialReadDialog(0, 0);
						}
					} else {
						Intent intent = new Intent();
						String id = electronicBookList.get(positions).getId();
						String content1 = electronicBookList.get(positions).getContent();
						String title = electronicBookList.get(positions).getTitle();
						intent.putExtra("id", id);
						intent.putExtra("synopsis", content1);
						intent.putExtra("title", title);
						intent.setClass(getActivity(), JournalDetailActivity.class);
						startActivity(intent);
					}
				} else if (2 == Status) {//未购买
					String price = "" + electronicBookList.get(positions).getPrice();
					if ("0".equals(price) || "0.0".equals(price) || "0.00".equals(price)) {
						if (electronicBookList.get(positions).getIsNewBook().equals("1")) {
							if (electronicBookList.get(positions).getIsUploadPdf().equals("1")) {
								TrialReadDialog(0, 1);
							} else {
								TrialReadDialog(0, 0);
							}
						} else {
							Intent intent = new Intent();
							String id = electronicBookList.get(positions).getId();
							String content1 = electronicBookList.get(positions).getContent();
							String title = electronicBookList.get(positions).getTitle();
							intent.putExtra("id", id);
							intent.putExtra("synopsis", content1);
							intent.putExtra("title", title);
							intent.setClass(getActivity(), JournalDetailActivity.class);
							startActivity(intent);
						}
					} else {
						if (electronicBookList.get(positions).getIsNewBook().equals("1")) {
							if (electronicBookList.get(positions).getIsUploadPdf().equals("1")) {
								TrialReadDialog(2, 1);
							} else {
								TrialReadDialog(2, 0);
							}
						} else {
							showPayment();
						}									
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	@InjectHttpErr
	private void err(ResponseEntity r){
		// Only a failed list page gives back its page number; a failed purchase check leaves
		// paging alone.
		if (r.getKey() == 0 && pageIndex > 1) pageIndex--;
		gv_list.onRefreshComplete();
		dismissProgressDialog();
		ToastUtil.showToast(getActivity(), R.string.error_text);
	}
	
	/**
	 * Builds the reader's image list from the item's comma-separated image string. For example,
	 * "a.jpg,b.jpg" gives two entries and an empty string gives an empty list. It then starts
	 * TrialRead at index 0 with the item and both flags.
	 */
	private void TrialReadDialog(int isPaver, int isUploadPdf) { 
		List<String> images = new ArrayList<String>();
		String imageUrls = electronicBookList.get(positions).getImageList();
		if (!TextUtils.isEmpty(imageUrls)) {
			String[] urls = imageUrls.split(",");
			for (int i = 0; i < urls.length; i++) {
				images.add(urls[i]);
			}
		}
		Intent intent = TrialRead.getLaunchIntent(
				getActivity(), images, 0, true,electronicBookList.get(positions),isPaver,isUploadPdf);
		startActivity(intent);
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
			// Cleared so the next show creates a new dialog from the current activity.
			progressDialog = null;
		}
	}
	
	private void showPayment(){
		// Asks the user to confirm the purchase. Confirming passes the tapped item's price, id,
		// synopsis, title, read count and image URL to PayJournalActivity, and cancelling only
		// closes the dialog.
		final CustomDialog dialog = new CustomDialog(getActivity(), getResources().getString(R.string.tips), getResources().getString(R.string.is_bug_book));
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
			
			@Override
			public void doConfirm() {
				Intent intent = new Intent();	
				intent.putExtra("price",
						String.valueOf(electronicBookList.get(positions).getPrice()));
				intent.putExtra("id", electronicBookList.get(positions).getId());
				intent.putExtra("synopsis", electronicBookList.get(positions).getContent());
				intent.putExtra("title", electronicBookList.get(positions).getTitle());
				intent.putExtra("readNumber", electronicBookList.get(positions).getReadNumber());
				intent.putExtra("imsgeUrl", electronicBookList.get(positions).getImageUrl());
				intent.putExtra("substance", false);
				intent.setClass(getActivity(), PayJournalActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
			
			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the list and notifies the adapter before the request, so the old rows disappear
		// while page 1 loads.
		electronicBookList.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		initList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// err steps this back if the page fails to load.
		pageIndex++;
		initList();
	}
}
