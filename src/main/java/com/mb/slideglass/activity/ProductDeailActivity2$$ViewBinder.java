/*
 * Binds the product-detail activity's view fields to views in its layout and clears them again.
 * bind looks up each layout id through the finder as a required view and casts it to the type of
 * the matching field on the target. unbind nulls the same twelve fields. The quoted text names the
 * field, so a failed lookup or cast can point at it.
 */
package com.mb.slideglass.activity;

import android.view.View;

import com.mb.slideglass.R;

public class ProductDeailActivity2$$ViewBinder<T extends com.mb.slideglass.activity.ProductDeailActivity2> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * The activity calls this through ButterKnife.bind after setContentView, so source is already
   * the inflated layout. A layout without one of these ids makes the required lookup fail instead
   * of leaving the field null.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_desc, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, R.id.tv_desc, "field 'tvDesc'");
    view = finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'");
    target.llCategory = finder.castView(view, R.id.ll_category, "field 'llCategory'");
    view = finder.findRequiredView(source, R.id.vPager, "field 'vPager'");
    target.vPager = finder.castView(view, R.id.vPager, "field 'vPager'");
    view = finder.findRequiredView(source, R.id.ll_collect, "field 'llCollect'");
    target.llCollect = finder.castView(view, R.id.ll_collect, "field 'llCollect'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'llShare'");
    target.llShare = finder.castView(view, R.id.ll_share, "field 'llShare'");
    view = finder.findRequiredView(source, R.id.ll_message, "field 'llMessage'");
    target.llMessage = finder.castView(view, R.id.ll_message, "field 'llMessage'");
    view = finder.findRequiredView(source, R.id.ll_commpany, "field 'llCommpany'");
    target.llCommpany = finder.castView(view, R.id.ll_commpany, "field 'llCommpany'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.iv_collect, "field 'ivCollect'");
    target.ivCollect = finder.castView(view, R.id.iv_collect, "field 'ivCollect'");
  }

  /**
   * Clears exactly the fields that bind assigns. A field added to bind should be added here too,
   * or the target keeps a reference to its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.tvDetail = null;
    target.tvDesc = null;
    target.llCategory = null;
    target.vPager = null;
    target.llCollect = null;
    target.llShare = null;
    target.llMessage = null;
    target.llCommpany = null;
    target.tvPhone = null;
    target.ivCollect = null;
  }
}
