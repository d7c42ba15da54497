/*
 * Copies twelve views from the company screen's layout into the matching package-visible fields of
 * EnterpriseinformationActivity2, and clears them again later. bind looks up each id through the
 * Finder and casts the view to the field's declared type. unbind sets every one of those fields
 * back to null so the views can be released. The activity calls ButterKnife.bind(this) right after
 * setContentView, so the layout must already be inflated when bind runs.
 */
package com.mb.slideglass.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class EnterpriseinformationActivity2$$ViewBinder<T extends EnterpriseinformationActivity2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and its error names the quoted
    // field. A renamed or removed id therefore stops binding at startup instead of leaving a null
    // field behind.
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    // castView returns the view typed as the target field, so an id whose view class does not
    // match the field's type fails here.
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.rl_bj, "field 'rlBj'");
    target.rlBj = finder.castView(view, R.id.rl_bj, "field 'rlBj'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tvDetail'");
    target.tvDetail = finder.castView(view, R.id.tv_detail, "field 'tvDetail'");
    view = finder.findRequiredView(source, R.id.tv_product_list, "field 'tvProductList'");
    target.tvProductList = finder.castView(view, R.id.tv_product_list, "field 'tvProductList'");
    view = finder.findRequiredView(source, R.id.tv_company_dynamic, "field 'tvCompanyDynamic'");
    target.tvCompanyDynamic = finder.castView(view, R.id.tv_company_dynamic, "field 'tvCompanyDynamic'");
    view = finder.findRequiredView(source, R.id.tv_recruit, "field 'tvRecruit'");
    target.tvRecruit = finder.castView(view, R.id.tv_recruit, "field 'tvRecruit'");
    view = finder.findRequiredView(source, R.id.ll_category, "field 'llCategory'");
    target.llCategory = finder.castView(view, R.id.ll_category, "field 'llCategory'");
    view = finder.findRequiredView(source, R.id.vPager, "field 'vPager'");
    target.vPager = finder.castView(view, R.id.vPager, "field 'vPager'");
    view = finder.findRequiredView(source, R.id.tv_ex_name, "field 'tvExName'");
    target.tvExName = finder.castView(view, R.id.tv_ex_name, "field 'tvExName'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_collect, "field 'tvCollect'");
    target.tvCollect = finder.castView(view, R.id.tv_collect, "field 'tvCollect'");
  }

  /**
   * Nulls exactly the fields that bind fills, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivLogo = null;
    target.rlBj = null;
    target.tvDetail = null;
    target.tvProductList = null;
    target.tvCompanyDynamic = null;
    target.tvRecruit = null;
    target.llCategory = null;
    target.vPager = null;
    target.tvExName = null;
    target.tvNumber = null;
    target.tvName = null;
    target.tvCollect = null;
  }
}
