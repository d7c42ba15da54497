/*
 * Copies the four views MessageActivity uses out of its inflated layout into the activity's
 * fields, and clears them again. bind looks up each id as a required view and casts it to the
 * field's declared type. unbind sets the same four fields to null so the views are no longer held.
 */
package com.mb.slideglass.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class MessageActivity$$ViewBinder<T extends com.mb.slideglass.activity.MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument names the target field, so a failure to find or cast the view reports
    // which field it was for.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
    target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.llNoData = null;
    target.listview = null;
  }
}
