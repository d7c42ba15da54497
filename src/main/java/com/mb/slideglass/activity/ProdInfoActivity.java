/*
 * Shows a paged product list for one company, whose id arrives as the "cid" intent extra, and
 * opens a product's detail screen on tap. getInfo sends the current pageIndex to the web service.
 * The response handler ok appends the returned page to the shared list, and err rolls pageIndex
 * back. Pull-down resets to page 1 with an emptied list, and pull-up advances one page, so list
 * and pageIndex must change together.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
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
import com.mb.slideglass.adapter.ProductinfoAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.ProductDetailBean;
import com.mb.slideglass.util.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品详情列表页<br/>
 */
public class ProdInfoActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * Paging state sent with every request; pageIndex is 1-based and is the only value the refresh
	 * handlers change.
	 */
	private int pageSize = 10;
	private int pageIndex = 1;
	private String cid;
	private List<ProductDetailBean> list;
	private ProductinfoAdapter adapter;
	private PullToRefreshListView lv_search;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_prod_info);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		// Company id taken from the launching intent and sent unchanged as the "cid" parameter on
		// every page request.
		cid = getIntent().getStringExtra("cid");
		lv_search = (PullToRefreshListView) findViewById(R.id.lv_search);
		list = new ArrayList<ProductDetailBean>();
		adapter = new ProductinfoAdapter(this, list, R.layout.item_product);
		lv_search.setAdapter(adapter);
		// Loads page 1 right away; the refresh listener is registered afterwards, so this first
		// load comes only from here.
		getInfo();
		lv_search.setOnRefreshListener(this);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page) on the same list.
		lv_search.setMode(PullToRefreshBase.Mode.BOTH);
		lv_search.setOnItemClickListener(this);
	}

	private void getInfo() {
		showProgressDialog(this);
		
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		InternetConfig config = new InternetConfig();
		
		// Key 0 is the value ok switches on to recognise this list response.
		config.setKey(0);
		params.put("pageSize", "" + pageSize);
		params.put("pageIndex", "" + pageIndex);
		params.put("cid", cid);
		FastHttpHander.ajaxWebServer("http://api.exhibition.example/OnlineExhibitionWebService.asmx", "GetCompanyProductList",
				params, config, this);
	}

	private void initHeader() {
		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("产品信息");
		ib_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@InjectHttpOk
	private void ok(ResponseEntity r) {
		dismissProgressDialog();
		// Ends the refresh animation before parsing, so it stops even when the body is malformed
		// or status is non-zero.
		lv_search.onRefreshComplete();
		String content = r.getContentAsString();

		switch (r.getKey()) {
		case 0:
			try {
				JSONObject json = new JSONObject(content);
				int status = json.optInt("status");
				if (status == 0) {
					JSONArray array = json.optJSONArray("data");
					// Pages are appended, not replaced: after page 1 and one pull-up the list
					// holds both pages in request order.
					list.addAll(ProductDetailBean.getList(array));
					adapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				lv_search.onRefreshComplete();
			}
			break;
		}
	}
	
	@InjectHttpErr
	private void err(ResponseEntity r) {
		// Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same page
		// again; a failed page 1 stays at 1.
		if (pageIndex > 1) pageIndex--;
		dismissProgressDialog();
		lv_search.onRefreshComplete();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is cleared and the adapter told before the request, so the old rows vanish even
		// if the reload fails.
		list.clear();
		pageIndex = 1;
		adapter.notifyDataSetChanged();
		getInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: after two pull-ups from the first load, this sends pageIndex 3.
		pageIndex++;
		getInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The pull-to-refresh list counts its own header row in position, so position-1 indexes
		// the backing list.
		intent.putExtra("groduct_Id", list.get(position-1).getProduct_ID());
		intent.setClass(getApplicationContext(), ProductDeailActivity2.class);
		startActivity(intent);
	}
}
