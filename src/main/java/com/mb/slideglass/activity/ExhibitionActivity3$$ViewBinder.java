/*
 * Binds four views of ExhibitionActivity3 by resource id into its package-visible fields. bind
 * looks up each required view in source and casts it to the type of its field, and unbind sets
 * every field back to null.
 */
package com.mb.slideglass.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class ExhibitionActivity3$$ViewBinder<T extends ExhibitionActivity3> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any of the four ids fails here instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_listview, "field 'leftListview'");
    target.leftListview = finder.castView(view, R.id.left_listview, "field 'leftListview'");
    view = finder.findRequiredView(source, R.id.right_grid_top, "field 'rightGridTop'");
    target.rightGridTop = finder.castView(view, R.id.right_grid_top, "field 'rightGridTop'");
    view = finder.findRequiredView(source, R.id.right_grid_bottom, "field 'rightGridBottom'");
    target.rightGridBottom = finder.castView(view, R.id.right_grid_bottom, "field 'rightGridBottom'");
    view = finder.findRequiredView(source, R.id.tv_recommend_prod, "field 'tvRecommendProd'");
    target.tvRecommendProd = finder.castView(view, R.id.tv_recommend_prod, "field 'tvRecommendProd'");
  }

  @Override public void unbind(T target) {
    target.leftListview = null;
    target.rightGridTop = null;
    target.rightGridBottom = null;
    target.tvRecommendProd = null;
  }
}
