/*
 * Shows the goods subcategories under a parent category id passed in the launching intent's "type"
 * extra, one ViewPager page per subcategory. onCreate wires the header and pager views, then
 * initView sends a "GetGoodsSubType" web-service request. The ok callback fills typeName and
 * subType, labels the tabs and calls setViewPager, which builds one fragment per subtype id. Tab
 * clicks move the pager, and MyOnPageChangeListener marks the matching ll_category child as
 * selected, so the pager, tab labels and bottom strip share the same page index.
 */
package com.mb.slideglass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.internet.FastHttpHander;
import com.android.pc.ioc.internet.InternetConfig;
import com.android.pc.ioc.internet.ResponseEntity;
import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.Classify1Fragment;
import com.mb.slideglass.fragment.Classify2Fragment;
import com.mb.slideglass.fragment.Classify3Fragment;
import com.mb.slideglass.fragment.Classify4Fragment;
import com.mb.slideglass.util.ToastUtil;
import com.mb.slideglass.views.ProgressDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsClassifyActivity extends FragmentActivity implements View.OnClickListener {
	// 分类及分类ID
	public String type=null;
	/**
	 * Subcategory display names, in the order the server returned them; used only to label the tab
	 * TextViews.
	 */
	private String[] typeName;
	/**
	 * Subcategory ids, indexed like typeName; each one becomes the "subType" argument of one page
	 * fragment.
	 */
	public String[] subType;

	// 商品分类布局
	private TextView tv_classify1;
	private TextView tv_classify2;
	private TextView tv_classify3;
	private TextView tv_classify4;
	private LinearLayout ll_category;

	private ViewPager vPager;
	/**
	 * Stays null until a successful response reaches setViewPager; onPageSelected reads its size.
	 */
	private ArrayList<Fragment> fragmentList;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_goods_classify);
		AppManager.getAppManager().addActivity(this);
		// Read before initView runs, because the request sends it as "parentId".
		type = getIntent().getStringExtra("type");
		initHeader();
		// vPager and ll_category must be found before initView sends the request, since the ok
		// path calls setViewPager, which uses vPager.
		initViewPager();
		initView();
		initList();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tv_classify1 = (TextView) findViewById(R.id.tv_classify1);
		tv_classify2 = (TextView) findViewById(R.id.tv_classify2);
		tv_classify3 = (TextView) findViewById(R.id.tv_classify3);
		tv_classify4 = (TextView) findViewById(R.id.tv_classify4);

		tv_classify1.setOnClickListener(this);
		tv_classify2.setOnClickListener(this);
		tv_classify3.setOnClickListener(this);
		tv_classify4.setOnClickListener(this);
		getClassifyInfo();
	}

	/**
	 * 请求子类
	 */
	private void getClassifyInfo() {
		showProgressDialog(this);
		LinkedHashMap<String, String> valuePairs = new LinkedHashMap<String, String>();
		InternetConfig ic = new InternetConfig();
		// Key 0 tags this request so that the switch in ok can route its response.
		ic.setKey(0);
		valuePairs.put("parentId", type);
		FastHttpHander.ajaxWebServer("http://appapi.shop.example/ShoopingWebService.asmx", "GetGoodsSubType", valuePairs, ic,
				GoodsClassifyActivity.this);
	}

	/**
	 * 显示ProgressDialog
	 */
	private void showProgressDialog(Context gctx) {
		// Reuses an existing dialog; dismissProgressDialog nulls the field, so the next call
		// creates a fresh one.
		if (progressDialog == null)
			progressDialog = ProgressDialog.createDialog(gctx);
		progressDialog.show();
	}

	/**
	 * 销毁ProgressDialog
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 返回处理
	 */
	@InjectHttpOk
	private void ok(ResponseEntity responseEntity) {
		// Dismissed first, so the dialog closes even when the status is not 0 or parsing throws.
		dismissProgressDialog();
		String content = responseEntity.getContentAsString();
		switch (responseEntity.getKey()) {
		case 0:
			try {
				JSONObject jsonObject = new JSONObject(content);
				// Only status 0 is handled; any other status leaves the labels unchanged and sets
				// no adapter.
				if (0 == jsonObject.optInt("status")) {
					JSONArray jsonArray = jsonObject.optJSONArray("data");
					typeName = new String[jsonArray.length()];
					// Always four slots: with three items, subType[0..2] are filled and subType[3]
					// stays null.
					subType = new String[4];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject item = jsonArray.optJSONObject(i);
						typeName[i] = item.optString("TypeName").trim();
						subType[i] = item.optString("Id").trim();
					}
					// Exactly four names fill all four tabs; any other count labels the first
					// three and hides the fourth.
					if (typeName.length == 4) {
						tv_classify1.setText(typeName[0]);
						tv_classify2.setText(typeName[1]);
						tv_classify3.setText(typeName[2]);
						tv_classify4.setText(typeName[3]);
					} else {

						tv_classify1.setText(typeName[0]);
						tv_classify2.setText(typeName[1]);
						tv_classify3.setText(typeName[2]);

						tv_classify4.setVisibility(View.GONE);

					}
					// Pages are built only here, once the subtype ids are known.
					setViewPager();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 错误处理
	 */
	@InjectHttpErr
	private void err(ResponseEntity responseEntity) {
		dismissProgressDialog();
		ToastUtil.showToast(getApplicationContext(), R.string.error_text);
	}

	/**
	 * 初始化ViewPager,底部布局
	 */
	private void initViewPager() {
		vPager = (ViewPager) findViewById(R.id.vPager);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);

		vPager.setCurrentItem(0);
		// Marks the first bottom indicator as selected, matching page 0, before any page change
		// fires.
		ll_category.getChildAt(0).setSelected(true);
	}

	/**
	 * 设置ViewPager
	 */
	private void setViewPager() {
		fragmentList = new ArrayList<Fragment>();
		Fragment classify1Fragment = new Classify1Fragment();
		Bundle s1 = new Bundle();
		// Every fragment receives its subtype id under the key "subType", taken from the same
		// index as its tab.
		s1.putString("subType",subType[0]);
		classify1Fragment.setArguments(s1);
		
		Fragment classify2Fragment = new Classify2Fragment();
		Bundle s2 = new Bundle();
		s2.putString("subType",subType[1]);
		classify2Fragment.setArguments(s2);
		
		Fragment classify3Fragment = new Classify3Fragment();
		Bundle s3 = new Bundle();
		s3.putString("subType",subType[2]);
		classify3Fragment.setArguments(s3);
		
		Fragment classify4Fragment = new Classify4Fragment();
		Bundle s4 = new Bundle();
		s4.putString("subType",subType[3]);
		classify4Fragment.setArguments(s4);
		

		fragmentList.add(classify1Fragment);
		fragmentList.add(classify2Fragment);
		fragmentList.add(classify3Fragment);
		// For type "3" only three pages are added; the fourth fragment is still created but never
		// shown.
		if (!"3".equals(type)) {
			fragmentList.add(classify4Fragment);
		}

		vPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		vPager.setCurrentItem(0);
		// The listener is set after the adapter so that indicator updates follow real page
		// changes.
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 加载头部
	 */
	private void initHeader() {
		TextView title = ((TextView) findViewById(R.id.title));
		ImageButton search = ((ImageButton) findViewById(R.id.search));
		ImageButton back = ((ImageButton) findViewById(R.id.back));

		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("商品列表");
	}

	// UI层点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tab maps to its page index, 0 to 3, in the same order as fragmentList.
		case R.id.tv_classify1:
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_classify2:
			vPager.setCurrentItem(1);
			break;
		case R.id.tv_classify3:
			vPager.setCurrentItem(2);
			break;
		case R.id.tv_classify4:
			vPager.setCurrentItem(3);
			break;
		case R.id.search:
			Intent intent = new Intent();
			// The "actvity" key is spelled this way, so the search screen must read it with
			// exactly this spelling.
			intent.putExtra("actvity", "shoppingActivity");
			intent.setClass(GoodsClassifyActivity.this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Bounded by the page count, so with three pages the fourth indicator is never
			// touched. Example: position 1 selects child 1 and clears children 0, 2 and 3.
			for (int i = 0; i < fragmentList.size(); i++) {
				ll_category.getChildAt(i).setSelected(i == position);
			}
		}
	}

	private void initList() {

	}

}
