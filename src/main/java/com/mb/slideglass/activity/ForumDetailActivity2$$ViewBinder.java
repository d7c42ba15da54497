/*
 * Looks up the views of a ForumDetailActivity2 layout by resource id, stores them in the
 * activity's fields and routes their clicks to the activity's single onViewClicked handler.
 * ButterKnife calls bind with a Finder and a source holding the inflated views, and calls unbind
 * when the activity is torn down. Between the two calls the activity's view fields point at live
 * views. After unbind they are null again, so unbind must not be followed by field access without
 * a fresh bind.
 */
package com.mb.slideglass.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mb.slideglass.R;

/**
 * Binds any ForumDetailActivity2 or subclass of it, since T is bounded by that type and reaches
 * the view fields and onViewClicked directly.
 */
public class ForumDetailActivity2$$ViewBinder<T extends ForumDetailActivity2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required id must exist in source or the lookup fails with the given description, so a
   * layout change that drops an id breaks binding here. No field is set in a half-finished way
   * that the activity is meant to rely on.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every view that gets both a field and a listener, so the listener is attached to
    // the same instance that was cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener suppresses rapid repeat taps, so a double tap on back or a section
    // row reaches onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to this one method, which must tell the views apart by the
        // id of v.
        target.onViewClicked(v);
      }
    });
    // Views from title through tvAddress are display-only: they are cast and stored but get no
    // listener.
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.ibFenxiang = finder.castView(finder.findRequiredView(source, R.id.ib_fenxiang, "field 'ibFenxiang'"), R.id.ib_fenxiang, "field 'ibFenxiang'");
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    // Each ll_ row follows the same three steps of lookup, cast into its field, then a click
    // listener, so adding a section means repeating all three here and nulling the field in
    // unbind.
    view = finder.findRequiredView(source, R.id.ll_show_exhibition, "field 'llShowExhibition' and method 'onViewClicked'");
    target.llShowExhibition = finder.castView(view, R.id.ll_show_exhibition, "field 'llShowExhibition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_money, "field 'llMoney' and method 'onViewClicked'");
    target.llMoney = finder.castView(view, R.id.ll_money, "field 'llMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_invitation, "field 'llShowInvitation' and method 'onViewClicked'");
    target.llShowInvitation = finder.castView(view, R.id.ll_show_invitation, "field 'llShowInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_schedule, "field 'llSchedule' and method 'onViewClicked'");
    target.llSchedule = finder.castView(view, R.id.ll_schedule, "field 'llSchedule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_hotel, "field 'llShowHotel' and method 'onViewClicked'");
    target.llShowHotel = finder.castView(view, R.id.ll_show_hotel, "field 'llShowHotel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_introduction, "field 'llIntroduction' and method 'onViewClicked'");
    target.llIntroduction = finder.castView(view, R.id.ll_introduction, "field 'llIntroduction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_login, "field 'llShowLogin' and method 'onViewClicked'");
    target.llShowLogin = finder.castView(view, R.id.ll_show_login, "field 'llShowLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_traffic, "field 'llShowTraffic' and method 'onViewClicked'");
    target.llShowTraffic = finder.castView(view, R.id.ll_show_traffic, "field 'llShowTraffic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_call_me, "field 'llCallMe' and method 'onViewClicked'");
    target.llCallMe = finder.castView(view, R.id.ll_call_me, "field 'llCallMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The search view gets a click listener but is never stored in a field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears exactly the fields set in bind so the activity stops holding view references. The click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.back = null;
    target.title = null;
    target.ibFenxiang = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.llShowExhibition = null;
    target.llMoney = null;
    target.llShowInvitation = null;
    target.llSchedule = null;
    target.llShowHotel = null;
    target.llIntroduction = null;
    target.llShowLogin = null;
    target.llShowTraffic = null;
    target.llCallMe = null;
  }
}
