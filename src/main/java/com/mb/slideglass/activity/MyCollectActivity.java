/*
 * Hosts two collection fragments, ProductCollectFragment and QiyeCollectFragment, in a ViewPager
 * with a row of tabs kept in step with it. onCreate sets up the header, then the two tab labels,
 * then the pager. Tab taps move the pager, and the page listener marks the tab at the selected
 * index. The tabs in ll_category are matched to pages by child index, so their order must follow
 * fragmentList.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.bean.CarGoodsBean;
import com.mb.slideglass.bean.CollectProductBean;
import com.mb.slideglass.fragment.ProductCollectFragment;
import com.mb.slideglass.fragment.QiyeCollectFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tv_product_collect;
	private ViewPager vPager;
	private LinearLayout ll_category;
	private ArrayList<Fragment> fragmentList;
	private ArrayList<CarGoodsBean> goodList;
	private List<CollectProductBean> productlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mycollect);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initView();
		initViewPager();
	}

	private void initView() {
		tv_product_collect = (TextView) findViewById(R.id.tv_product_collect);
		TextView tv_qiye_collect = (TextView) findViewById(R.id.tv_qiye_collect);

		tv_product_collect.setOnClickListener(this);
		tv_qiye_collect.setOnClickListener(this);

	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title.setText(getResources().getString(R.string.my_collection));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Page 0 is ProductCollectFragment and page 1 is QiyeCollectFragment, matching the order
		// they are added to fragmentList.
		case R.id.tv_product_collect:
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_qiye_collect:
			vPager.setCurrentItem(1);
			break;

		}

	}

	private void initViewPager() {

		vPager = (ViewPager) findViewById(R.id.vPager);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		// The first tab is marked by hand because the page listener is only attached at the end of
		// this method and cannot mark it.
		ll_category.getChildAt(0).setSelected(true);
		vPager.setCurrentItem(0);

		fragmentList = new ArrayList<Fragment>();
		Fragment productCollectFragment = new ProductCollectFragment();
		productCollectFragment.setArguments(null);
		Fragment qiyeCollectFragment = new QiyeCollectFragment();
		qiyeCollectFragment.setArguments(null);

		fragmentList.add(productCollectFragment);
		fragmentList.add(qiyeCollectFragment);

		// The adapter pages through fragmentList in insertion order, which is the order the tab
		// indexes assume.
		vPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));// 给ViewPager添加数据源
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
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
			// The loop runs over the number of pages, so ll_category needs at least that many
			// children. For position 1, child 0 is deselected and child 1 is selected.
			for (int i = 0; i < fragmentList.size(); i++) {
				ll_category.getChildAt(i).setSelected(i == position);
			}

		}

	}

}
