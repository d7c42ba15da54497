/*
 * Fills the journal activity's list, back-button and name fields by finding each required id in
 * the source and casting it to the field type. Unbinding nulls them so the activity no longer
 * holds the views.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class NewElcetronicJournalActivity$$ViewBinder<T extends com.mb.slideglass.activity.NewElcetronicJournalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  /**
   * Clears the same three fields that bind set.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.ivBack = null;
    target.tvName = null;
  }
}
