/*
 * Hosts three swipeable pages under a row of tabs in ll_category: a ShowDetailFragment and two
 * ForumInfoFragment instances, the third given a "council" flag. Tab clicks, swipes and the "type"
 * intent extra keep three things in step: the pager page, the selected ll_category child, and
 * searchType. The search button passes searchType on to SearchActivity.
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
import com.mb.slideglass.fragment.ForumInfoFragment;
import com.mb.slideglass.fragment.ShowDetailFragment;

import java.util.ArrayList;

public class ForumActivity extends FragmentActivity implements View.OnClickListener{

	private TextView tv_show_detail,tv_forum_info,tv_trade_council;
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentList;
	/**
	 * searchType is the current page index as a string, "0" to "2". intentType is the "type"
	 * extra, and only "1" is acted on.
	 */
	private String searchType = "0",intentType;
	private LinearLayout ll_category;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_forum);
		AppManager.getAppManager().addActivity(this);	
        intentType = getIntent().getStringExtra("type");
		ll_category = (LinearLayout) findViewById(R.id.ll_category);
		// Tabs are selected by hand here because the page listener is attached only after the
		// starting page is set, so it does not fire for that page.
		if("1".equals(intentType))
		{
			ll_category.getChildAt(1).setSelected(true);
		}else {
			ll_category.getChildAt(0).setSelected(true);
		}
		tv_show_detail = (TextView) findViewById(R.id.tv_show_detail);
		tv_forum_info = (TextView) findViewById(R.id.tv_forum_info);
		tv_trade_council = (TextView) findViewById(R.id.tv_trade_council);
		tv_forum_info.setOnClickListener(ForumActivity.this);
		tv_show_detail.setOnClickListener(ForumActivity.this);
		tv_trade_council.setOnClickListener(ForumActivity.this);
		initHeader();
		initViewPager();
		
	}
	private void initViewPager()
	{
		vPager = (ViewPager) findViewById(R.id.vPager);
		fragmentList=new ArrayList<Fragment>();
		
		ShowDetailFragment showDetailFragment=new ShowDetailFragment();
		ForumInfoFragment forumInfoFragment=new ForumInfoFragment();
		ForumInfoFragment councilFragment=new ForumInfoFragment();
		Bundle council = new Bundle();
		// This argument is the only thing that sets the third page apart from the second.
		council.putBoolean("council", true);
		councilFragment.setArguments(council);
		
		fragmentList.add(showDetailFragment);
		fragmentList.add(forumInfoFragment);
		fragmentList.add(councilFragment);
		// List order fixes page indexes 0, 1 and 2. These must match the order of ll_category's
		// children and the searchType values.
		vPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		
		if("1".equals(intentType))
		{
			vPager.setCurrentItem(1);
			// Opening with type "1" starts on page 1, so searchType must start at "1" as well.
			searchType = "1";
		}else {
			vPager.setCurrentItem(0);
		}
		
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	private void initHeader()
	{
		 TextView title= (TextView) findViewById(R.id.title);
		 ImageButton search = (ImageButton) findViewById(R.id.search);
		 ImageButton back= (ImageButton) findViewById(R.id.back);
	     search.setVisibility(View.VISIBLE);
		 
		 search.setOnClickListener(this);
		 back.setOnClickListener(this);
		 title.setText(getString(R.string.participate_exhibition));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_show_detail:
			searchType = "0";
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_forum_info:
			searchType = "1";
			vPager.setCurrentItem(1);
			break;
		case R.id.tv_trade_council:
			searchType = "2";
			vPager.setCurrentItem(2);
			break;
		case R.id.search:
            Intent intent = new Intent(ForumActivity.this,SearchActivity.class);
            intent.putExtra("searchType", searchType);
            // Sends the current page index along with a fixed "SeachType" of "4".
            intent.putExtra("SeachType", "4");
            startActivity(intent);
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int selectedIndex) 
		{
			// Swiping to the third page gives searchType "2" and selects only child 2. The loop
			// assumes ll_category has at least as many children as there are pages.
			searchType = selectedIndex + "";
			for (int i = 0; i < fragmentList.size(); i++) 
			{
				ll_category.getChildAt(i).setSelected(i == selectedIndex);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
