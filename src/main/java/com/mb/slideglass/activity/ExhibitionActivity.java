/*
 * Hosts two pages in a ViewPager, product detail at 0 and enterprise information at 1, with tab
 * views in ll_category whose selected state follows the current page. The "type" intent extra
 * picks the starting page. flag tracks the current page, set by tab clicks and page swipes, and
 * decides which SeachType the search button passes to SearchActivity.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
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
import com.mb.slideglass.fragment.EnterpriseInformationFragment;
import com.mb.slideglass.fragment.ProductDetailFragment;

import java.util.ArrayList;

/**
 * 展会详情
 */
public class ExhibitionActivity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout ll_category;
	private TextView tv_product, tv_enterprise;
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * 0 for the product page and 1 for the enterprise page; search maps these to SeachType "2" and
	 * "1".
	 */
	private int flag;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_exhibition);
		AppManager.getAppManager().addActivity(this);
		tv_product = (TextView) findViewById(R.id.tv_product);
		tv_enterprise = (TextView) findViewById(R.id.tv_enterprise);
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		// Required, since init calls equals on it; a value matching neither branch there opens
		// page 0 with no tab selected.
		type=getIntent().getStringExtra("type");
		tv_product.setOnClickListener(this);
		tv_enterprise.setOnClickListener(this);
		ImageButton ib_search = (ImageButton) findViewById(R.id.search);
		ImageButton ib_back = (ImageButton) findViewById(R.id.back);
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("企业介绍");
		ib_search.setVisibility(View.VISIBLE);
		ib_back.setOnClickListener(this);
		ib_search.setOnClickListener(this);
		init();
	}

	private void init() {
		vPager = (ViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList<Fragment>();
		ProductDetailFragment pdFragment = new ProductDetailFragment();
		EnterpriseInformationFragment eFragment = new EnterpriseInformationFragment();
		fragmentList.add(pdFragment);
		fragmentList.add(eFragment);
		vPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// The tab and flag are set by hand here because the page listener is registered only
		// afterwards, so these setCurrentItem calls never reach onPageSelected.
		if(type.equals("产品查找")){
			// Assumes the children of ll_category are in the same order as fragmentList.
			ll_category.getChildAt(0).setSelected(true);
			vPager.setCurrentItem(0);
		}else if(type.equals("企业查找")){
			ll_category.getChildAt(1).setSelected(true);
			vPager.setCurrentItem(1);
			// flag already defaults to 0 for the product page, so only this branch has to set it.
			flag = 1;
 		}
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_product:
			vPager.setCurrentItem(0);
			flag = 0;
			break;
		case R.id.tv_enterprise:
			vPager.setCurrentItem(1);
			flag = 1;
			break;

		case R.id.search:
			Intent intent = new Intent(this, SearchActivity.class);
			// Any flag other than 0 or 1 starts the search without a SeachType extra.
			if (flag == 0) {
				intent.putExtra("SeachType", "2");
			} else if (flag == 1) {
				intent.putExtra("SeachType", "1");
			}
			startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		// 当页面被选中
		@Override
		public void onPageSelected(int position) {
			// Keeps flag in step with swipes, so search uses the visible page.
			flag = position;

			// Marks only the tab at position as selected; ll_category needs at least as many
			// children as fragmentList has pages.
			for (int i = 0; i < fragmentList.size(); i++) {
				ll_category.getChildAt(i).setSelected(
						(i == position));
			}

		}

	}
}
