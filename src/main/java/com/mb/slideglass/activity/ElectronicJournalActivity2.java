/*
 * Hosts two tabs, electronic book and paper book, as fragments in a ViewPager with a sliding tab
 * strip on top. onCreate binds the views through ButterKnife, loads the tab titles from resources,
 * and then calls setTab. setTab builds the fragment list, gives it to a pager adapter together
 * with the titles, styles the strip, and attaches the strip to the pager.
 */
package com.mb.slideglass.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mb.slideglass.R;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.ElectronicBookFragment;
import com.mb.slideglass.fragment.SubstanceFragment;
import com.mb.slideglass.views.PagerSlidingTabStrip;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ElectronicJournalActivity2 extends FragmentActivity implements View.OnClickListener {
	@Bind(R.id.viewpager)
	ViewPager viewPager;
	@Bind(R.id.tablelayout)
	PagerSlidingTabStrip tabs;
	private String[] titles;
	ArrayList<Fragment> fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electronic_journal2);
		// This must run before setTab, which uses viewPager and tabs; without it both are null.
		ButterKnife.bind(this);
		AppManager.getAppManager().addActivity(this);
		// Title order matches the fragment order in setTab: index 0 is the electronic book, 1 the
		// paper book.
		titles = new String[]{getResources().getString(R.string.electronic_book),getResources().getString(R.string.paper_book)};
		initHeader();
		setTab();
	}

	private void setTab() {
		fragments = new ArrayList<Fragment>();
		ElectronicBookFragment electronicBookFragment = new ElectronicBookFragment();
		SubstanceFragment substanceFragment = new SubstanceFragment();
		fragments.add(electronicBookFragment);
		fragments.add(substanceFragment);
		// The page count comes from the fragment list, so the titles array needs at least as many
		// entries.
		viewPager.setAdapter(new TextAdapter(getSupportFragmentManager(),titles,fragments));
		tabs.setIndicatorColorResource(R.color.color_purple);
		tabs.setDividerPadding(10);
		tabs.setIndicatorHeight(5);
		tabs.setUnderlineColor(Color.TRANSPARENT);
		// 0x00000000 is fully transparent ARGB, so the tabs have no background.
		tabs.setTabBackground(0x00000000);
		tabs.setShouldExpand(true);
		// The pager already has its adapter at this point, and the strip reads tab titles from it
		// through getPageTitle.
		tabs.setViewPager(viewPager);
	}
	private void initHeader() {
		ImageButton back = (ImageButton) findViewById(R.id.back);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.database));
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
		}
	}
	/**
	 * Returns prebuilt fragments from a fixed list; getItem hands back the same instance for a
	 * position instead of creating a new one.
	 */
	class TextAdapter extends FragmentPagerAdapter {
		private String[] titles;
		private ArrayList<Fragment> fragments;
		public TextAdapter(FragmentManager fm, String[] titles,ArrayList<Fragment> fragments) {
			super(fm);
			this.titles = titles;
			this.fragments=fragments;
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		@Override
		public Fragment getItem(int i) {
			return fragments.get(i);
		}
	}
}
