/*
 * Shows the signed-in user's resumes in a pull-to-refresh list and lets the user create, edit,
 * preview, delete or mark one as default. Each server call goes through
 * FastHttpHander.ajaxWebServer with this activity as the receiver. The InternetConfig key set
 * before the call tells ok which reply it is handling: 0 for create, 1 for a list page, 2 for
 * delete and 3 for set default. Row buttons report through the adapter's ListItemButton callback,
 * which stores the tapped row so the delete and default replies know which item to change.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyResumeAdapter;
import com.mb.slideglass.adapter.MyResumeAdapter.ListItemButton;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.MyResumeBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的简历
 */
public class MyResumeActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView>, ListItemButton {
	private PullToRefreshListView lv_list;
	/**
	 * Rows for the adapter; list-page replies append to it, delete and default replies edit it,
	 * and each change is followed by notifyDataSetChanged.
	 */
	private List<MyResumeBean> list;
	private MyResumeAdapter adapter;

	/**
	 * Sent as the pageSize parameter of every list request.
	 */
	private String pageSize = "20";
	/**
	 * Page number for the next list request; pull-down and onRestart reset it to 1, and pull-up
	 * increments it before asking.
	 */
	private int pageIndex = 1;// 页数从1开始

	/**
	 * Row index of the last adapter button tap, read when the delete (key 2) or set-default (key
	 * 3) reply arrives.
	 */
	private int position;// 记录点中的item位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myresume);

		AppManager.getAppManager().addActivity(this);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		initHeader();

		list = new ArrayList<MyResumeBean>();
		// Asks for page 1 as soon as the screen is built.
		initList();

		adapter = new MyResumeAdapter(this, list, R.layout.item_myresume, this);
		lv_list.setAdapter(adapter);
		lv_list.setOnRefreshListener(this);

	}

	// 初始化列表
	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 1 routes the reply to the list-page branch of ok.
		config.setKey(1);
		map.put("uid", App.app.getUser_2().userid);
		map.put("pageSize", pageSize);
		// The page number goes out as text, for example "1" on first load.
		map.put("pageIndex", pageIndex + "");
		String url = "http://appapi.service.example/RecruitmentWebService.asmx";
		// The reply comes back to ok, or to err on failure.
		FastHttpHander.ajaxWebServer(url, "GetMyResumeList", map, config, this);

	}

	// 初始化Header
	private void initHeader() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		TextView tv_editing = (TextView) findViewById(R.id.tv_editing);
		ImageButton ib_backs = (ImageButton) findViewById(R.id.back);
		ib_backs.setOnClickListener(this);
		tv_title.setText(getValue(R.string.my_resume));
		tv_editing.setVisibility(View.VISIBLE);
		tv_editing.setText(getValue(R.string.new_add));
		// The header's right-hand text works as the "new resume" button.
		tv_editing.setOnClickListener(this);
	}

	// 事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.tv_editing:
			creatResume();
			break;
		}

	}

	// 新建简历
	private void creatResume() {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		// Key 0 routes the reply to the create branch of ok.
		config.setKey(0);
		map.put("uid", App.app.getUser_2().userid);
		String url = "http://appapi.service.example/RecruitmentWebService.asmx";
		FastHttpHander.ajaxWebServer(url, "CreateResume", map, config, this);
	}

	// 请求成功
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		// The dialog and the refresh indicator are cleared for every reply, whichever request it
		// answers.
		dismissProgressDialog();
		lv_list.onRefreshComplete();
		JSONObject json;
		String info = r.getContentAsString();
		int key = r.getKey();
		switch (key) {
		case 0:
			String msg = "";
			try {
				json = new JSONObject(info);
				msg = json.optString("msg");
				int status = json.optInt("status");
				// Status 0 means success; the new resume's Id is then opened in EditResumeActivity
				// with ResumeType "add", otherwise the server's msg is shown.
				if (status == 0) {
					JSONObject data = json.optJSONObject("data");
					String Hid = data.optString("Id");
					data.optBoolean("IsDefault");

					Intent intent = new Intent();
					intent.setClass(getApplicationContext(),
							EditResumeActivity.class);
					intent.putExtra("Hid", Hid);
					intent.putExtra("ResumeType", "add");
					startActivity(intent);
				} else {
					ToastUtil.showToast(getApplicationContext(), msg);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case 1:
			try {
				json = new JSONObject(info);
				int status = json.optInt("status");
				if (status == 0) {
					JSONArray objectResult = json.optJSONArray("data");
					// Pages are appended, not replaced, so pulling up twice after start requests
					// pages 2 and 3 and adds their rows after page 1's.
					list.addAll(MyResumeBean.getList(objectResult));
					adapter.notifyDataSetChanged();
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		case 2:
			try {
				json = new JSONObject(info);
				int status = json.optInt("status");
				String message = json.optString("msg");
				if (status == 0) {// 删除成功
					// Removes the row saved in position by the tap that started the delete.
					list.remove(list.get(position));
					adapter.notifyDataSetChanged();
					ToastUtil.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				}

			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			break;
		case 3:
			try {
				json = new JSONObject(info);
				String message = "";
				int status = json.optInt("status");
				message = json.optString("msg");
				if (status == 0) {
					
					// Clears every flag before setting the tapped row, so only one row in the
					// local list is marked default.
					for (int a = 0; a < list.size(); a++) {
						list.get(a).setIsdefault(false);
					}
					list.get(position).setIsdefault(true);
					adapter.notifyDataSetChanged();
					ToastUtil.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				} else {
					ToastUtil.showToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

	}

	// 请求失败
	@InjectHttpErr
	private void err(ResponseEntity r) {
		dismissProgressDialog();
		lv_list.onRefreshComplete();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts over: empties the list and reloads from page 1.
		list.clear();
		pageIndex = 1;
		initList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so after page 1 the next pull asks for page 2.
		++pageIndex;
		initList();
	}

	@Override
	public void onClick(View v, int position, int action) {
		// Saved so the delete or set-default reply, which arrives later, can find this row.
		this.position = position;
		Intent intent = new Intent();
		MyResumeBean bean = list.get(position);
		switch (action) {
		case R.id.tv_edit:
			intent.putExtra("Hid", bean.getId());
			intent.putExtra("ResumeType", "edit");
			intent.setClass(getApplicationContext(), EditResumeActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_delete:
			deleteInfo(bean.getId());
			break;
		case R.id.tv_preview:
			Bundle bundle = new Bundle();
			// Preview receives the whole bean as a Serializable under "Resume", not just its id.
			bundle.putSerializable("Resume", bean);
			intent.putExtras(bundle);
			intent.setClass(getApplicationContext(),
					PreviewResumeActivity.class);
			startActivity(intent);
			break;
		case R.id.cb_default:
			setDefault(bean.getId());
			break;
		}
	}

	// 设置默认
	private void setDefault(String Hid) {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(3);
		// Resume-level calls send the resume id as "rid"; list and create send the user id as
		// "uid".
		map.put("rid", Hid);
		String url = "http://appapi.service.example/RecruitmentWebService.asmx";
		FastHttpHander.ajaxWebServer(url, "SetDefaultResume", map, config, this);
	}

	// 删除简历
	private void deleteInfo(String id) {
		showProgressDialog(this);
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(2);
		map.put("rid", id);
		String url = "http://appapi.service.example/RecruitmentWebService.asmx";
		FastHttpHander.ajaxWebServer(url, "DeleteResume", map, config, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to this activity, for example from EditResumeActivity, clears the list and
		// reloads from page 1.
		list.clear();
		pageIndex = 1;
		initList();
	}

}
