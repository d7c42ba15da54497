/*
 * Shows two tabbed lists, backed by InvestmentFragment and DemandFragment, in a ViewPager driven
 * by a PagerSlidingTabStrip, and opens a full-screen menu from the add button. onCreate binds the
 * views, builds the two titles, wires the header and then sets up the tabs. That order matters
 * because initHeader uses ivAdd and setTab uses titles. The menu offers publishing a need or a
 * product, which require login, and a search, which does not; each choice that opens another
 * screen closes the menu.
 */
package com.mb.slideglass.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;
import com.mb.slideglass.app.App;
import com.mb.slideglass.app.AppManager;
import com.mb.slideglass.fragment.DemandFragment;
import com.mb.slideglass.fragment.InvestmentFragment;
import com.mb.slideglass.views.PagerSlidingTabStrip;

import java.util.ArrayList;

public class SupplyAndDemandActivity extends FragmentActivity implements OnClickListener {


    ViewPager viewPager;
    PagerSlidingTabStrip tabs;
    TextView ivAdd;
    /**
     * Indexed in step with fragments: 0 for InvestmentFragment, 1 for DemandFragment.
     */
    private String[] titles;
    ArrayList<Fragment> fragments;
    private View views;
    /**
     * Holds the latest menu, so showWindow can close an earlier one and the option handlers can
     * dismiss it.
     */
    private PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_and_demand);
        // Must run before initHeader, which sets a click listener on ivAdd.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        titles = new String[]{getResources().getString(R.string.new_business_invitation), getResources().getString(R.string.new_needs)};
        initHeader();
        setTab();
    }

    private void setTab() {
        fragments = new ArrayList<Fragment>();
        Fragment investmentFragment = new InvestmentFragment();
        Fragment demandFragment = new DemandFragment();
        fragments.add(investmentFragment);
        fragments.add(demandFragment);
        // titles and fragments both have two entries, so every position the adapter reports has a
        // title.
        viewPager.setAdapter(new TextAdapter(getSupportFragmentManager(), titles, fragments));
        // Styles the strip: indicator color and height, divider padding, a transparent underline,
        // and tabs stretched to share the width.
        tabs.setIndicatorColorResource(R.color.color_purple);
        tabs.setDividerPadding(10);
        tabs.setIndicatorHeight(5);
        tabs.setUnderlineColor(Color.TRANSPARENT);
        tabs.setTabBackground(0);
        tabs.setShouldExpand(true);
        // The strip is tied to the pager after the pager has its adapter.
        tabs.setViewPager(viewPager);
    }

    private void initHeader() {
        ImageButton back = (ImageButton) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.supply_demand_list));
        back.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        views = view;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_add:
                //点击弹出对话框
                showWindow();
                break;
        }
    }

    private void showWindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.pop_add_supply, null);
        // Closes a menu that is still showing before the reference is replaced, so at most one is
        // on screen.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        // 窗口的宽度
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Setting a background drawable and making the window focusable is the usual requirement
        // for outside touches and Back to dismiss a PopupWindow.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Shown at the top-left of the title view's window and sized to fill it.
        popupWindow.showAtLocation((View) findViewById(R.id.title), Gravity.NO_GRAVITY, 0, 0);

        LinearLayout ll_release_need = (LinearLayout) view.findViewById(R.id.ll_release_need);
        LinearLayout ll_release_prod = (LinearLayout) view.findViewById(R.id.ll_release_prod);
        LinearLayout ll_prod_search = (LinearLayout) view.findViewById(R.id.ll_prod_search);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // Logged-out users are sent to LoginActivity and the menu stays open. Logged-in users open
        // ReleaseInvestmentActivity and the menu closes.
        ll_release_need.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!App.isLogin) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SupplyAndDemandActivity.this, ReleaseInvestmentActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            }
        });
        // Same rule as the need option, but it opens ReleaseProductActivity.
        ll_release_prod.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!App.isLogin) {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(SupplyAndDemandActivity.this, ReleaseProductActivity.class);
                    startActivity(intent);
                    popupWindow.dismiss();
                }
            }
        });
        // Search needs no login and always closes the menu.
        ll_prod_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(SupplyAndDemandActivity.this, ExhibitionActivity3.class);
                startActivity(intent);
                popupWindow.dismiss();
            }
        });
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Serves the fixed fragment list and titles by position, holding the caller's arrays by
     * reference. getItem is only asked for a position when the pager has no fragment for it yet.
     */
    class TextAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private ArrayList<Fragment> fragments;

        public TextAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below titles.length; two titles for two fragments keeps this true.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
