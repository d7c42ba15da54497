/*
 * Wires SpeakerActivity's views once its layout is set. bind looks up the back button, title and
 * grid by resource id and stores them in the target's fields, and it routes back-button taps
 * through a debouncing listener to onViewClicked. unbind nulls the same three fields.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mb.slideglass.R;

public class SpeakerActivity$$ViewBinder<T extends SpeakerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view found here serves two purposes: it fills the back field, and it gets the click
    // listener attached just below.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.lvList = finder.castView(finder.findRequiredView(source, R.id.lv_list, "field 'lvList'"), R.id.lv_list, "field 'lvList'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.lvList = null;
  }
}
