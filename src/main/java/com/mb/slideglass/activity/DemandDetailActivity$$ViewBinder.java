/*
 * Wires the views of the DemandDetailActivity layout into that activity's fields and sends clicks
 * to its onViewClicked method. bind looks up each id in source with findRequiredView, casts the
 * view to the field's type and stores it. The phone row, the ll_wechat row and the back button all
 * share one handler, which the activity tells apart by view id. unbind nulls the stored fields, so
 * the target must not touch them after unbinding.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mb.slideglass.R;

public class DemandDetailActivity$$ViewBinder<T extends DemandDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * or method so the failure points at the binding that broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_pudName, "field 'tvPudName'");
    target.tvPudName = finder.castView(view, R.id.tv_pudName, "field 'tvPudName'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUsername'");
    target.tvUsername = finder.castView(view, R.id.tv_username, "field 'tvUsername'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone' and method 'onViewClicked'");
    target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap on the row starts the action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat'");
    target.tvWechat = finder.castView(view, R.id.tv_wechat, "field 'tvWechat'");
    view = finder.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onViewClicked'");
    target.llWechat = finder.castView(view, R.id.ll_wechat, "field 'llWechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back button has no field and only gets a listener, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the nine fields that bind set; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.tvPudName = null;
    target.tvDetail = null;
    target.tvUsername = null;
    target.tvArea = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvWechat = null;
    target.llWechat = null;
  }
}
