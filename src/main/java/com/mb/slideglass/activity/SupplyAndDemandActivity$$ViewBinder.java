/*
 * Assigns SupplyAndDemandActivity's pager, tab strip and add button from its layout by id, with no
 * click handling. bind fails if any of the three ids is missing, and unbind clears all three
 * fields.
 */
package com.mb.slideglass.activity;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class SupplyAndDemandActivity$$ViewBinder<T extends com.mb.slideglass.activity.SupplyAndDemandActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The layout ids viewpager and tablelayout map to differently named fields; the strip is tied
    // to this pager later in setTab.
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'"), R.id.viewpager, "field 'viewPager'");
    target.tabs = finder.castView(finder.findRequiredView(source, R.id.tablelayout, "field 'tabs'"), R.id.tablelayout, "field 'tabs'");
    target.ivAdd = finder.castView(finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd'"), R.id.iv_add, "field 'ivAdd'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.tabs = null;
    target.ivAdd = null;
  }
}
