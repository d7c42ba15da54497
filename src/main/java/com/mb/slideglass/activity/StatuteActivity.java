/*
 * Shows four policy categories as swipeable pages in a ViewPager, with a row of tab labels above
 * it. Tapping a label jumps the pager to that page through onClick. Every page change, whether by
 * tap or by swipe, goes through MyOnPageChangeListener, which marks only the matching child of
 * ll_category as selected. The label order in the layout, the fragment order in fragmentList and
 * the indexes 0 to 3 in onClick must stay in step.
 */
package com.mb.slideglass.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.slideglass.R;
import com.mb.slideglass.adapter.MyFragmentPagerAdapter;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.StatuteChargeFragment;
import com.mb.slideglass.fragment.StatuteExpertFragment;
import com.mb.slideglass.fragment.StatuteRegisterFragment;
import com.mb.slideglass.fragment.StatuteStandardFragment;

import java.util.ArrayList;

/**
 * Also handles the header back button, which finishes the activity.
 */
public class StatuteActivity extends FragmentActivity implements OnClickListener{

	private LinearLayout ll_category;
	private TextView tv_charge,tv_register,tv_standard,tv_expert;
	private ViewPager vPager;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_statute);
		AppManager.getAppManager().addActivity(this);
		initHeader();
		// The pager is built before ll_category is looked up. This is safe because no page-change
		// callback fires during setup.
		initViewPager();
		ll_category = (LinearLayout)findViewById(R.id.ll_category);
		// The first label is selected by hand because setCurrentItem(0) runs before the listener
		// is attached, so onPageSelected never fires for the opening page.
		ll_category.getChildAt(0).setSelected(true);
		tv_charge = (TextView)findViewById(R.id.tv_charge);
		tv_register = (TextView)findViewById(R.id.tv_register);
		tv_standard = (TextView)findViewById(R.id.tv_standard);
		tv_expert = (TextView)findViewById(R.id.tv_expert);
		tv_charge.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		tv_standard.setOnClickListener(this);
		tv_expert.setOnClickListener(this);
	}

	private void initHeader() {
		TextView title = (TextView) findViewById(R.id.title);
		ImageButton search = (ImageButton) findViewById(R.id.search);
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		title.setText("政策法规");
	}

	@Override
	public void onClick(View v) {
		// Labels only move the pager, and the highlight follows through onPageSelected. For
		// example, tapping tv_standard selects page 2, and the listener then selects child 2 of
		// ll_category.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_charge:
			vPager.setCurrentItem(0);
			break;
		case R.id.tv_register:
			vPager.setCurrentItem(1);
			break;
		case R.id.tv_standard:
			vPager.setCurrentItem(2);
			break;
		case R.id.tv_expert:
			vPager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}

	private void initViewPager() {
		vPager = (ViewPager) findViewById(R.id.vPager);		
		fragmentList = new ArrayList<Fragment>();

		Fragment chargeFragment = new StatuteChargeFragment();
		Fragment registerFragment = new StatuteRegisterFragment();
		Fragment standardFragment = new StatuteStandardFragment();
		Fragment expertFragment = new StatuteExpertFragment();
		
		fragmentList.add(chargeFragment);
		fragmentList.add(registerFragment);
		fragmentList.add(standardFragment);
		fragmentList.add(expertFragment);

		vPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// Called before the listener is attached, so this initial selection triggers no callback.
		vPager.setCurrentItem(0);
		// 页面变化时的监听器
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	/**
	 * Keeps the tab highlight in step with the pager; the two scroll callbacks are left empty.
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// 这里会在页面被选中的时候调用
			for (int i = 0; i < fragmentList.size(); i++) {
				// Clears every other child, so only one label stays highlighted. ll_category needs
				// at least as many children as fragmentList has pages.
				ll_category.getChildAt(i).setSelected(i == position);
			}
		}

	}
}
