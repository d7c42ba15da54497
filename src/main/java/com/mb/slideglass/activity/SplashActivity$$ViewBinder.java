/*
 * Binds SplashActivity's countdown text, skip row and splash image by resource id into the
 * target's fields. No listeners are attached here; the activity sets its own. unbind nulls the
 * three fields so the binder no longer leaves views referenced from them.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvCount = finder.castView(finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'"), R.id.tv_count, "field 'tvCount'");
    target.llSkip = finder.castView(finder.findRequiredView(source, R.id.ll_skip, "field 'llSkip'"), R.id.ll_skip, "field 'llSkip'");
    target.ivSplash = finder.castView(finder.findRequiredView(source, R.id.iv_splash, "field 'ivSplash'"), R.id.iv_splash, "field 'ivSplash'");
  }

  @Override public void unbind(T target) {
    target.tvCount = null;
    target.llSkip = null;
    target.ivSplash = null;
  }
}
