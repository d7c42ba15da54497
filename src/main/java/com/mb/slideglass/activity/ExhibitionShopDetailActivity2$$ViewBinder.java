/*
 * Connects the views in ExhibitionShopDetailActivity2's layout to its package-private fields for
 * ButterKnife. bind runs when the activity calls ButterKnife.bind after setting its layout. It
 * looks up each id in source, casts the view to the field's type and stores it on target. unbind
 * sets the same twelve fields back to null, so any code that runs after unbinding must not use
 * them.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class ExhibitionShopDetailActivity2$$ViewBinder<T extends ExhibitionShopDetailActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup; each pair of lines finds a view and then casts
    // it.
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the layout.
    // Renaming or removing a view in the layout must therefore be matched here; the quoted text is
    // used only in that error message.
    view = finder.findRequiredView(source, R.id.z_iv_back, "field 'zIvBack'");
    // castView casts to the field's declared type, so a view of another class at this id fails
    // here rather than later.
    target.zIvBack = finder.castView(view, R.id.z_iv_back, "field 'zIvBack'");
    view = finder.findRequiredView(source, R.id.z_tv_name, "field 'zTvName'");
    target.zTvName = finder.castView(view, R.id.z_tv_name, "field 'zTvName'");
    view = finder.findRequiredView(source, R.id.tv_exhibition_name, "field 'tvExhibitionName'");
    target.tvExhibitionName = finder.castView(view, R.id.tv_exhibition_name, "field 'tvExhibitionName'");
    view = finder.findRequiredView(source, R.id.tv_locationno, "field 'tvLocationno'");
    target.tvLocationno = finder.castView(view, R.id.tv_locationno, "field 'tvLocationno'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName'");
    target.tvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, R.id.tv_company_en_name, "field 'tvCompanyEnName'");
    target.tvCompanyEnName = finder.castView(view, R.id.tv_company_en_name, "field 'tvCompanyEnName'");
    view = finder.findRequiredView(source, R.id.tv_exhibition_no, "field 'tvExhibitionNo'");
    target.tvExhibitionNo = finder.castView(view, R.id.tv_exhibition_no, "field 'tvExhibitionNo'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_chuanzhen, "field 'tvChuanzhen'");
    target.tvChuanzhen = finder.castView(view, R.id.tv_chuanzhen, "field 'tvChuanzhen'");
    view = finder.findRequiredView(source, R.id.tv_url, "field 'tvUrl'");
    target.tvUrl = finder.castView(view, R.id.tv_url, "field 'tvUrl'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
  }

  @Override
  public void unbind(T target) {
    target.zIvBack = null;
    target.zTvName = null;
    target.tvExhibitionName = null;
    target.tvLocationno = null;
    target.tvCompanyName = null;
    target.tvCompanyEnName = null;
    target.tvExhibitionNo = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvChuanzhen = null;
    target.tvUrl = null;
    target.tvDetail = null;
  }
}
