/*
 * Binds the required gv_product view of a RecommendExhibitionActivity to its gvProduct field,
 * failing through findRequiredView when the view is absent, and clears the field on unbind.
 */
package com.mb.slideglass.activity;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class RecommendExhibitionActivity$$ViewBinder<T extends RecommendExhibitionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.gvProduct = finder.castView(finder.findRequiredView(source, R.id.gv_product, "field 'gvProduct'"), R.id.gv_product, "field 'gvProduct'");
    }

    @Override
    public void unbind(T target) {
        target.gvProduct = null;
    }
}
