/*
 * Wires the six view fields of ExhibitionActivity2 to their layout views and clears them again.
 * bind looks up each view by resource ID in the source through the finder, casts it to the field's
 * declared type and assigns it straight into the target. This needs the target's fields to be
 * non-private. The quoted field description is only used by the finder when reporting a view that
 * is missing or of the wrong type. unbind nulls the same six fields so the target no longer holds
 * its views.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mb.slideglass.R;

public class ExhibitionActivity2$$ViewBinder<T extends ExhibitionActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout lacking any of these IDs fails here with an error
   * naming the field instead of leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_all_categroy, "field 'tvAllCategroy'");
    target.tvAllCategroy = finder.castView(view, R.id.tv_all_categroy, "field 'tvAllCategroy'");
    view = finder.findRequiredView(source, R.id.ll_all_categroy, "field 'llAllCategroy'");
    target.llAllCategroy = finder.castView(view, R.id.ll_all_categroy, "field 'llAllCategroy'");
    view = finder.findRequiredView(source, R.id.ll_no_data, "field 'll_no_data'");
    target.ll_no_data = finder.castView(view, R.id.ll_no_data, "field 'll_no_data'");
    view = finder.findRequiredView(source, R.id.tv_all_product, "field 'tvAllProduct'");
    target.tvAllProduct = finder.castView(view, R.id.tv_all_product, "field 'tvAllProduct'");
    view = finder.findRequiredView(source, R.id.ll_all_product, "field 'llAllProduct'");
    target.llAllProduct = finder.castView(view, R.id.ll_all_product, "field 'llAllProduct'");
    view = finder.findRequiredView(source, R.id.gv_product, "field 'gvProduct'");
    target.gvProduct = finder.castView(view, R.id.gv_product, "field 'gvProduct'");
  }

  /**
   * Clears exactly the fields bind set, in the same set, so no view reference outlives the
   * binding.
   */
  @Override public void unbind(T target) {
    target.tvAllCategroy = null;
    target.llAllCategroy = null;
    target.ll_no_data = null;
    target.tvAllProduct = null;
    target.llAllProduct = null;
    target.gvProduct = null;
  }
}
