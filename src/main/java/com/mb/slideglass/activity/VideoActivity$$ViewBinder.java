/*
 * ButterKnife binder for VideoActivity. bind looks up five views by resource id in the source,
 * casts each one and assigns it straight to the matching field of the target. unbind sets the same
 * five fields back to null so the activity stops holding those views.
 */
package com.mb.slideglass.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mb.slideglass.R;

public class VideoActivity$$ViewBinder<T extends VideoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent from the inflated layout, so a renamed id
        // fails at bind time with the field name in the message.
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
        target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
        view = finder.findRequiredView(source, R.id.ll_no_data, "field 'llNoData'");
        target.llNoData = finder.castView(view, R.id.ll_no_data, "field 'llNoData'");
        view = finder.findRequiredView(source, R.id.searchkey, "field 'searchkey'");
        target.searchkey = finder.castView(view, R.id.searchkey, "field 'searchkey'");
    }

    @Override
    public void unbind(T target) {
        target.back = null;
        target.title = null;
        target.gridview = null;
        target.llNoData = null;
        target.searchkey = null;
    }
}
