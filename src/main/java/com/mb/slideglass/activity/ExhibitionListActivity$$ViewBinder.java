package com.mb.slideglass.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

/**
 * Binds gv_product to gvProduct; findRequiredView fails if the layout lacks that id.
 */
public class ExhibitionListActivity$$ViewBinder<T extends ExhibitionListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_product, "field 'gvProduct'");
    target.gvProduct = finder.castView(view, R.id.gv_product, "field 'gvProduct'");
  }

  @Override public void unbind(T target) {
    target.gvProduct = null;
  }
}
