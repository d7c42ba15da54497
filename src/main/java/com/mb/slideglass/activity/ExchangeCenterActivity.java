/*
 * Shows a paged list of community posts fetched from a web service, and lets a logged-in user open
 * a screen to publish a new post. initList requests page pageIndex of pageSize posts; ok appends
 * the parsed posts to list and refreshes the adapter, while err undoes a page step. Pulling down
 * restarts from page 1 with an empty list, pulling up asks for the next page, and a result from
 * the publish screen reloads from page 1.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.ExchangeAdapter;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ExchangeBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeCenterActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv_list;
	private List<ExchangeBean> list;
	private ExchangeAdapter adapter;
	/**
	 * Both values are sent as text in the request; pageIndex counts from 1.
	 */
	private String pageSize = "20";
	private int pageIndex = 1;
	private static final int REQUESTCODE = 123;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fr_exchange);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initList();
		ImageView iv_camera = (ImageView) findViewById(R.id.iv_camera);
		iv_camera.setOnClickListener(this);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		lv_list.setOnRefreshListener(this);
		list = new ArrayList<ExchangeBean>();
		adapter = new ExchangeAdapter(this, list, R.layout.item_exchange);
		lv_list.setAdapter(adapter);
	}
	
	
	private void initHeader() {
		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("交流中心");
		ib_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_camera:
			if(!App.isLogin){
				startActivity(new Intent(this,
						LoginActivity.class));
			}else{
				// The request code lets onActivityResult recognise the return from the publish
				// screen.
				startActivityForResult(new Intent(this,PublishExchangeActivity.class), REQUESTCODE);
			}
			break;
		}
	}
	
	
	private void initList() {
		showProgressDialog(this);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		config.setKey(0);
		params.put("pageSize", pageSize);
		params.put("pageIndex", "" + pageIndex);
		FastHttpHander
				.ajaxWebServer(
						"http://api.exhibition.example/CommunicationWebService.asmx",
						"GetPostList", params, config, this);
	}
	
	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		// Ends the pull-to-refresh animation for every reply, including one whose status is not 0.
		lv_list.onRefreshComplete();
		String content = r.getContentAsString();
		JSONObject json = null;
		switch (r.getKey()) {
		case 0:
			try {
				json = new JSONObject(content);
				int status = json.optInt("status");
				if (status == 0) {
					JSONArray arr = json.optJSONArray("data");
					// Appends rather than replaces, because pull-down and a publish result clear
					// the list beforehand while pull-up keeps the earlier pages. For example, page
					// 1 gives 20 posts and a pull-up for page 2 grows the list to 40.
					list.addAll(ExchangeBean.getList(arr));
                    adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				lv_list.onRefreshComplete();
				e.printStackTrace();
			}
			break;
		}
	}

	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Takes back the increment from onPullUpToRefresh so that the next pull-up asks for the
		// same page again. For example, if page 3 fails, pageIndex drops to 2 and the next pull
		// requests 3; it never goes below 1.
		if (pageIndex > 1) pageIndex--;
		lv_list.onRefreshComplete();
		dismissProgressDialog();
		ToastUtil.showToast(this, R.string.error_text);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		list.clear();
		pageIndex = 1;
		initList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		initList();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUESTCODE){
			// Only a non-null result intent triggers a reload, so returning from the publish
			// screen without data leaves the list as it is.
			if(data == null){
				return;
			}
			list.clear();
			pageIndex = 1;
			// Notifying after the clear makes the list show empty while page 1 is fetched again.
			adapter.notifyDataSetChanged();
			initList();
		}
	}
}
