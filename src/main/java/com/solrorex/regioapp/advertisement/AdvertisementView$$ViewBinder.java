/*
 * Connects an AdvertisementView to its inflated layout. bind finds each required view by resource
 * id, casts it to the field's type and stores it in the matching field. It also attaches click
 * listeners to the action-code switcher and the location text, which call the view's handler
 * methods. unbind sets all nine fields back to null. The text passed with each lookup names the
 * field, and the method where there is one, for the error reported when that id is missing.
 */
package com.solrorex.regioapp.advertisement;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class AdvertisementView$$ViewBinder<T extends AdvertisementView> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so that the anonymous listeners below can call it; source is the root that is
   * searched for views.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_advertisement_iv, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.view_advertisement_iv, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.view_advertisement_title_tv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.view_advertisement_title_tv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.view_advertisement_content_tv, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.view_advertisement_content_tv, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.view_advertisement_subtitle_tv, "field 'mTagline'");
    target.mTagline = finder.castView(view, R.id.view_advertisement_subtitle_tv, "field 'mTagline'");
    view = finder.findRequiredView(source, R.id.view_advertisement_banner_tv, "field 'mBannerTV'");
    target.mBannerTV = finder.castView(view, R.id.view_advertisement_banner_tv, "field 'mBannerTV'");
    // One lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.view_advertisement_actioncode_ts, "field 'mAdvertisementActionCodeTS' and method 'onViewAdvertisementCodeClicked'");
    target.mAdvertisementActionCodeTS = finder.castView(view, R.id.view_advertisement_actioncode_ts, "field 'mAdvertisementActionCodeTS'");
    // DebouncingOnClickListener lets a quick double tap trigger onViewAdvertisementCodeClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewAdvertisementCodeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_advertisement_location_tv, "field 'mAdvertisementLocationTv' and method 'onViewLocationClicked'");
    target.mAdvertisementLocationTv = finder.castView(view, R.id.view_advertisement_location_tv, "field 'mAdvertisementLocationTv'");
    // The same debouncing applies to the location link, whose handler starts navigation or a
    // network fetch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewLocationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_advertisement_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.view_advertisement_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.view_advertisement_swiperefreshlayout_overlay, "field 'mSwipeRefreshOverLay'");
    // The overlay is kept as a plain View, so no cast is needed.
    target.mSwipeRefreshOverLay = view;
  }

  /**
   * After this the view no longer refers to its widgets, and any handler that still runs will see
   * null fields.
   */
  @Override public void unbind(T target) {
    target.mImage = null;
    target.mTitle = null;
    target.mDescription = null;
    target.mTagline = null;
    target.mBannerTV = null;
    target.mAdvertisementActionCodeTS = null;
    target.mAdvertisementLocationTv = null;
    target.mSwipeRefreshLayout = null;
    target.mSwipeRefreshOverLay = null;
  }
}
