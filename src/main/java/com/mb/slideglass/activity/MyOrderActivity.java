/*
 * Shows the user's orders as four pages in a ViewPager: unfinished, finished, canceled and booth
 * orders. A tab row's selection follows the current page. initViewPager must run before the intent
 * extras are read, because those extras move vPager and select tabs in ll_category. Tab taps call
 * setCurrentItem, and the page listener then updates which tab is selected.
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
import com.mb.slideglass.fragment.BoothOrderFragment;
import com.mb.slideglass.fragment.CanceledFragment;
import com.mb.slideglass.fragment.FinishedFragment;
import com.mb.slideglass.fragment.UnfinishedFragment;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tv_unfinished;
	private TextView tv_finished;
	private TextView tv_canceled;
	private ViewPager vPager;
	private LinearLayout ll_category;
	private ArrayList<Fragment> fragmentList;
	private TextView tv_booth_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myorder);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		initViewPager();
		String isAffirm = getIntent().getStringExtra("affirm");
		// A "booth" extra opens page 3. The "affirm" value of "1" is checked afterwards, so when
		// both are present it wins and page 1 is shown.
		if ("booth".equals(getIntent().getStringExtra("booth"))) {
			vPager.setCurrentItem(3);// 切换当前视图
			ll_category.getChildAt(3).setSelected(true);
		}
		if ("1".equals(isAffirm)) {
			vPager.setCurrentItem(1);// 切换当前视图
			ll_category.getChildAt(1).setSelected(true);
		}
		// The tab labels are looked up only after the pager exists, and they are used only by
		// onClick.
		tv_unfinished = (TextView) findViewById(R.id.tv_unfinished);
		tv_finished = (TextView) findViewById(R.id.tv_finished);
		tv_canceled = (TextView) findViewById(R.id.tv_canceled);
		tv_booth_order = (TextView) findViewById(R.id.tv_booth_order);
		tv_unfinished.setOnClickListener(this);
		tv_finished.setOnClickListener(this);
		tv_canceled.setOnClickListener(this);
		tv_booth_order.setOnClickListener(this);
	}

	private void initViewPager() {
		vPager = (ViewPager) findViewById(R.id.vPager);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		// Tab 0 is marked here because the page listener is attached only at the end of this
		// method.
		ll_category.getChildAt(0).setSelected(true);
		vPager.setCurrentItem(0);// 初始化显示第一个页面

		fragmentList = new ArrayList<Fragment>();
		Fragment unfinishedFragment = new UnfinishedFragment();
		Fragment finishedFragment = new FinishedFragment();
		Fragment canceledFragment = new CanceledFragment();
		Fragment boothOrderFragment = new BoothOrderFragment();

		// Insertion order fixes the page indexes 0 to 3. onClick, the extras handling in onCreate
		// and the tab order in ll_category all rely on these indexes.
		fragmentList.add(unfinishedFragment);
		fragmentList.add(finishedFragment);
		fragmentList.add(canceledFragment);
		fragmentList.add(boothOrderFragment);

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
			// For position 2, tabs 0, 1 and 3 are deselected and tab 2 is selected, so ll_category
			// needs at least four children.
			for (int i = 0; i < fragmentList.size(); i++) {
				ll_category.getChildAt(i).setSelected(i == position);
			}

		}

	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title.setText("我的订单");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_unfinished:
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_finished:
			vPager.setCurrentItem(1);
			break;
		case R.id.tv_canceled:
			vPager.setCurrentItem(2);
			break;
		// Index 3 is the BoothOrderFragment page, the last one added in initViewPager.
		case R.id.tv_booth_order:
			vPager.setCurrentItem(3);
			break;
		default:
			break;
		}

	}

}
