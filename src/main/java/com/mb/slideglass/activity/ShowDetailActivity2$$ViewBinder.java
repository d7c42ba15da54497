/*
 * Wires ShowDetailActivity2 to its layout. bind looks up each view by resource ID in the source,
 * casts it into the matching field of the target, and attaches click listeners that all forward to
 * the single target.onViewClicked, which branches on the view's ID. unbind clears the same sixteen
 * fields so the activity stops holding the views, but it leaves the listeners attached. bind must
 * run after the layout is set, because every lookup is required and fails if an ID is absent from
 * the inflated content.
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

public class ShowDetailActivity2$$ViewBinder<T extends ShowDetailActivity2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each element that needs both a field and a listener, so the listener
    // goes on the same instance that was just stored.
    View view;
    // The description string is used only in the error ButterKnife raises when the ID is missing,
    // naming the field and method that needed the view.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The debouncing listener ignores a second tap that arrives before the first has been
    // dispatched, so a double tap does not call finish twice or start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views are only written to, so they get a field but no listener; the detail
    // response later fills the name, time, address and image.
    target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.ibFenxiang = finder.castView(finder.findRequiredView(source, R.id.ib_fenxiang, "field 'ibFenxiang'"), R.id.ib_fenxiang, "field 'ibFenxiang'");
    target.ivImage = finder.castView(finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'"), R.id.iv_image, "field 'ivImage'");
    target.tvName = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    // From here each row layout gets both a field and the shared click handler. All nine rows and
    // the back button go through the same method, so a new row also needs a matching case in
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_show_exhibition, "field 'llShowExhibition' and method 'onViewClicked'");
    target.llShowExhibition = finder.castView(view, R.id.ll_show_exhibition, "field 'llShowExhibition'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_traffic, "field 'llShowTraffic' and method 'onViewClicked'");
    target.llShowTraffic = finder.castView(view, R.id.ll_show_traffic, "field 'llShowTraffic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_gps, "field 'llShowGps' and method 'onViewClicked'");
    target.llShowGps = finder.castView(view, R.id.ll_show_gps, "field 'llShowGps'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_search, "field 'llShowSearch' and method 'onViewClicked'");
    target.llShowSearch = finder.castView(view, R.id.ll_show_search, "field 'llShowSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_guide, "field 'llShowGuide' and method 'onViewClicked'");
    target.llShowGuide = finder.castView(view, R.id.ll_show_guide, "field 'llShowGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_invitation, "field 'llShowInvitation' and method 'onViewClicked'");
    target.llShowInvitation = finder.castView(view, R.id.ll_show_invitation, "field 'llShowInvitation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_hotel, "field 'llShowHotel' and method 'onViewClicked'");
    target.llShowHotel = finder.castView(view, R.id.ll_show_hotel, "field 'llShowHotel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_satellite, "field 'llShowSatellite' and method 'onViewClicked'");
    target.llShowSatellite = finder.castView(view, R.id.ll_show_satellite, "field 'llShowSatellite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_show_login, "field 'llShowLogin' and method 'onViewClicked'");
    target.llShowLogin = finder.castView(view, R.id.ll_show_login, "field 'llShowLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search button has no field on the target, only a listener; the activity finds it by
    // itself and restyles it as a share button.
    view = finder.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is nulled here; the search button has no field, so it needs no
    // entry.
    target.back = null;
    target.title = null;
    target.ibFenxiang = null;
    target.ivImage = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.llShowExhibition = null;
    target.llShowTraffic = null;
    target.llShowGps = null;
    target.llShowSearch = null;
    target.llShowGuide = null;
    target.llShowInvitation = null;
    target.llShowHotel = null;
    target.llShowSatellite = null;
    target.llShowLogin = null;
  }
}
