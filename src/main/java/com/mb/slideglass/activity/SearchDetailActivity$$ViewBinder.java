/*
 * Binds the two views SearchDetailActivity needs. bind looks up the pull-to-refresh list and the
 * release layout by resource id, fails if either is absent, casts them and stores them in the
 * target's fields. unbind sets both fields back to null.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;

public class SearchDetailActivity$$ViewBinder<T extends SearchDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search, "field 'lvSearch'");
    target.lvSearch = finder.castView(view, R.id.lv_search, "field 'lvSearch'");
    view = finder.findRequiredView(source, R.id.ll_release, "field 'llRelease'");
    target.llRelease = finder.castView(view, R.id.ll_release, "field 'llRelease'");
  }

  @Override public void unbind(T target) {
    target.lvSearch = null;
    target.llRelease = null;
  }
}
