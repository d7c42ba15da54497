/*
 * Wires InvestmentDetailActivity's view fields to its layout for ButterKnife: bind looks up each
 * id in source, casts the view and stores it in the matching field, and unbind clears the same
 * eight fields.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;
import com.mb.slideglass.views.ImageCycleView;

public class InvestmentDetailActivity$$ViewBinder<T extends InvestmentDetailActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the given field description when an id is missing, so each of
   * these views must exist in the layout the activity sets before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icv_view, "field 'icvView'");
    target.icvView = finder.castView(view, R.id.icv_view, "field 'icvView'");
    view = finder.findRequiredView(source, R.id.tv_pubName, "field 'tvPubName'");
    target.tvPubName = finder.castView(view, R.id.tv_pubName, "field 'tvPubName'");
    view = finder.findRequiredView(source, R.id.tv_copmany, "field 'tvCopmany'");
    target.tvCopmany = finder.castView(view, R.id.tv_copmany, "field 'tvCopmany'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tvContact'");
    target.tvContact = finder.castView(view, R.id.tv_contact, "field 'tvContact'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_area, "field 'tvArea'");
    target.tvArea = finder.castView(view, R.id.tv_area, "field 'tvArea'");
    view = finder.findRequiredView(source, R.id.tv_brand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tv_brand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
  }

  /**
   * Nulling the fields drops the activity's references to the views; any later use of them sees
   * null.
   */
  @Override public void unbind(T target) {
    target.icvView = null;
    target.tvPubName = null;
    target.tvCopmany = null;
    target.tvContact = null;
    target.tvPhone = null;
    target.tvArea = null;
    target.tvBrand = null;
    target.tvDetail = null;
  }
}
