/*
 * Pages through a fixed list of prebuilt views, one view per page. Each view is added to the pager
 * container when its page is created and removed when the page is destroyed. The list is never
 * changed here, so the page count equals the list size.
 */
package com.mb.slideglass.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 首页热门工具的分页适配器，每页一个视图（GridView）
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<? extends View> mList;

    public MyViewPagerAdapter(Context context, List<? extends View> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so comparing identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mList.get(position);
        // The same view instance is added each time its page is created, so it must have been
        // removed from the container first, because an Android view cannot have two parents.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
