/*
 * Binds two views from the InformationActivity layout to its fields, viewpager to viewPager and
 * tablelayout to tabs, failing with the field name in the message if either view is absent. unbind
 * sets both fields back to null.
 */
package com.mb.slideglass.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.mb.slideglass.R;
import com.mb.slideglass.views.PagerSlidingTabStrip;

public class InformationActivity$$ViewBinder<T extends com.mb.slideglass.activity.InformationActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.tablelayout, "field 'tabs'");
        target.tabs = finder.castView(view, R.id.tablelayout, "field 'tabs'");
    }

    @Override public void unbind(T target) {
        target.viewPager = null;
        target.tabs = null;
    }
}
