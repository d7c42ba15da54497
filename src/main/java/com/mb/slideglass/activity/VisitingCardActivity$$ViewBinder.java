/*
 * Binds the titleBar and listview fields of a VisitingCardActivity to views found by id in the
 * given source, and unbind sets both back to null. findRequiredView throws, naming the field, when
 * an id is absent, so a layout missing either view stops binding there.
 */
package com.mb.slideglass.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mb.slideglass.R;
import com.mb.slideglass.views.TitleBar;

public class VisitingCardActivity$$ViewBinder<T extends VisitingCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.titleBar = null;
    target.listview = null;
  }
}
