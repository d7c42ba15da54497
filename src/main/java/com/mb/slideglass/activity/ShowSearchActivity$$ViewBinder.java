/*
 * Binds ShowSearchActivity's back button, query field, search icon and pull-to-refresh list by ID.
 * Clicks on the back button and the search icon go to target.onViewClicked. unbind nulls the four
 * fields; the list's refresh and item listeners are set by the activity itself.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;

public class ShowSearchActivity$$ViewBinder<T extends ShowSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The query field and the list are read and filled but not clicked, so they get no listener
    // here.
    target.edWhere = finder.castView(finder.findRequiredView(source, R.id.ed_where, "field 'edWhere'"), R.id.ed_where, "field 'edWhere'");
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = finder.castView(view, R.id.iv_search, "field 'ivSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lv_search = finder.castView(finder.findRequiredView(source, R.id.lv_search, "field 'lv_search'"), R.id.lv_search, "field 'lv_search'");
  }

  @Override
  public void unbind(T target) {
    target.back = null;
    target.edWhere = null;
    target.ivSearch = null;
    target.lv_search = null;
  }
}
