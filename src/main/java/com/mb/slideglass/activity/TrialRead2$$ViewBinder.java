/*
 * Binds TrialRead2's back button and title fields to their layout views by id, and clears both
 * references again on unbind.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class TrialRead2$$ViewBinder<T extends TrialRead2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails if the id is missing from the source, and the quoted description
   * names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitle = null;
  }
}
