/*
 * Connects SubstanceDetailActivity's view fields and click handling to its inflated layout. bind
 * looks up each view by id with findRequiredView, casts it to the field's type and stores it on
 * the target. The four action rows and the iv_left button also get a DebouncingOnClickListener
 * that forwards to target.onViewClicked, which tells them apart by view id. unbind clears the
 * stored fields and leaves the listeners on the views.
 */
package com.mb.slideglass.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mb.slideglass.R;

public class SubstanceDetailActivity$$ViewBinder<T extends com.mb.slideglass.activity.SubstanceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id here
    // must exist in the content view already set on the target.
    view = finder.findRequiredView(source, R.id.ll_wuliu, "field 'llWuliu' and method 'onViewClicked'");
    target.llWuliu = finder.castView(view, R.id.ll_wuliu, "field 'llWuliu'");
    // The debouncing listener drops a click that arrives too soon after another, so a quick double
    // tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_message, "field 'llMessage' and method 'onViewClicked'");
    target.llMessage = finder.castView(view, R.id.ll_message, "field 'llMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
    target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_buy, "field 'llBuy' and method 'onViewClicked'");
    target.llBuy = finder.castView(view, R.id.ll_buy, "field 'llBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The views from here on are only stored and get no click handling.
    target.icvView = finder.castView(finder.findRequiredView(source, R.id.icv_view, "field 'icvView'"), R.id.icv_view, "field 'icvView'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvReadNumber = finder.castView(finder.findRequiredView(source, R.id.tv_read_number, "field 'tvReadNumber'"), R.id.tv_read_number, "field 'tvReadNumber'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.webview = finder.castView(finder.findRequiredView(source, R.id.webview, "field 'webview'"), R.id.webview, "field 'webview'");
    target.tvYigou = finder.castView(finder.findRequiredView(source, R.id.tv_yigou, "field 'tvYigou'"), R.id.tv_yigou, "field 'tvYigou'");
    // iv_left has no field; it is looked up only so its clicks reach onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are nulled. The listeners stay on the views and still reference the target
   * until those views are released.
   */
  @Override public void unbind(T target) {
    target.llWuliu = null;
    target.llMessage = null;
    target.llPhone = null;
    target.llBuy = null;
    target.icvView = null;
    target.tvPrice = null;
    target.tvTitle = null;
    target.tvReadNumber = null;
    target.tvName = null;
    target.webview = null;
    target.tvYigou = null;
  }
}
