/*
 * Builds a vertical pair of views: a horizontally scrolling row of text tabs above a pager whose
 * pages come from a BaseAdapter. setAdapter creates one tab per menu item and one page per content
 * view, paired by index. Tapping a tab jumps the pager without animation. Every page change,
 * whether by tap or swipe, recolours the tabs, scrolls the selected tab toward the centre and
 * reports the position to the adapter. The mManual flag carries the fact that the change came from
 * a tap, from the click handler to the page listener.
 */
package com.mb.slideglass.menu;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.slideglass.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可横向滚动的菜单，下方是与菜单对应的内容页
 */
public class HorizontalScrollMenu extends LinearLayout {

    private HorizontalScrollView mScrollView;
    private LinearLayout mMenuGroup;
    private MenuViewPager mViewPager;
    private BaseAdapter mAdapter;
    private List<TextView> mMenuViews = new ArrayList<TextView>();
    /**
     * Set just before a tab-driven setCurrentItem and cleared after each onPageSelected, so the
     * adapter can tell taps (true) from swipes (false).
     */
    private boolean mManual = false;

    public HorizontalScrollMenu(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        mMenuGroup = new LinearLayout(context);
        mMenuGroup.setOrientation(HORIZONTAL);
        // The tab row wraps its content, so it can grow wider than the screen and scroll.
        mScrollView.addView(mMenuGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mViewPager = new MenuViewPager(context);
        // With a WRAP_CONTENT height, MenuViewPager sizes itself to its tallest page in onMeasure.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectMenu(position);
                if (mAdapter != null) {
                    mAdapter.onPageChanged(position, mManual);
                }
                // Cleared after the report so that a later swipe is not mistaken for a tap.
                mManual = false;
            }
        });
    }

    /**
     * 内容页是否可以左右滑动切换
     */
    public void setSwiped(boolean swiped) {
        mViewPager.swiped = swiped;
    }

    /**
     * Replaces any previous tabs and pages, so calling it again rebuilds everything. Tab i selects
     * page i, so the menu item list and the content view list are paired by index.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.mAdapter = adapter;
        mMenuGroup.removeAllViews();
        mMenuViews.clear();
        List<String> items = adapter.getMenuItems();
        // 15dp in pixels. For example, at density 2.0 this is 30, giving 30px padding on the sides
        // and 15px on the top and bottom.
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // Copied into a final local so the click listener captures this tab's index, not the
            // loop variable.
            final int position = i;
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setPadding(padding, padding / 2, padding, padding / 2);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab does nothing, so mManual is set only when a page
                    // change will follow.
                    if (mViewPager.getCurrentItem() != position) {
                        mManual = true;
                        // Passing false jumps straight to the page without a scroll animation.
                        mViewPager.setCurrentItem(position, false);
                    }
                }
            });
            mMenuGroup.addView(tv);
            mMenuViews.add(tv);
        }
        mViewPager.setAdapter(new ContentAdapter(adapter.getContentViews()));
        // Highlights tab 0 as the starting selection.
        selectMenu(0);
        // Reports the starting page 0 to the adapter directly, with manual set to false, and only
        // when at least one menu item exists.
        if (!items.isEmpty()) {
            adapter.onPageChanged(0, false);
        }
    }

    /**
     * Recolours every tab, then scrolls so that the chosen tab's centre lines up with the scroll
     * view's centre. For example, a 100px tab at left 400 in a 360px-wide view scrolls to 400 -
     * (360 - 100) / 2 = 270. HorizontalScrollView clamps targets outside its scroll range.
     */
    private void selectMenu(int position) {
        for (int i = 0; i < mMenuViews.size(); i++) {
            mMenuViews.get(i).setTextColor(getResources().getColor(
                    i == position ? R.color.menu_text_selected : R.color.menu_text_normal));
        }
        // Skips scrolling for a position that has no tab, for example when there are more pages
        // than tabs.
        if (position < mMenuViews.size()) {
            TextView tv = mMenuViews.get(position);
            mScrollView.smoothScrollTo(tv.getLeft() - (mScrollView.getWidth() - tv.getWidth()) / 2, 0);
        }
    }

    /**
     * Serves a fixed list of views that are already built as pages. Each view also serves as its
     * own page key, which is why isViewFromObject compares by identity.
     */
    private static class ContentAdapter extends PagerAdapter {

        private List<View> views;

        ContentAdapter(List<View> views) {
            // A null list becomes an empty one, giving a pager with no pages.
            this.views = views == null ? new ArrayList<View>() : views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the stored view to the container. The same instance is reused each time its
            // page is recreated, after destroyItem has removed it.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 可禁止滑动、高度随内容的ViewPager
     */
    private static class MenuViewPager extends ViewPager {

        /**
         * When false, both touch methods return false, so a swipe can neither start nor continue.
         * setCurrentItem from a tab tap still works.
         */
        boolean swiped = true;

        MenuViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return swiped && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return swiped && super.onTouchEvent(ev);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Runs only when the height is not exact, as with the WRAP_CONTENT used in init. Each
            // child the pager currently holds is measured with unlimited height, and the pager is
            // then made exactly as tall as the tallest one.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
