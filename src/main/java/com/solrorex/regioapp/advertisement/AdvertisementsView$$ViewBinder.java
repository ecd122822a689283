/*
 * Wires an AdvertisementsView to its inflated layout. bind looks up each view by id in source,
 * casts it where the field has a narrower type, stores it in the target's field and hooks both
 * exit buttons to onExitClicked. unbind drops the five view references so the target no longer
 * holds them.
 */
package com.solrorex.regioapp.advertisement;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;
import com.viewpagerindicator.LinePageIndicator;

public class AdvertisementsView$$ViewBinder<T extends AdvertisementsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.view_advertisement_view_pager, "field 'mAdViewPager'");
    target.mAdViewPager = finder.castView(view, R.id.view_advertisement_view_pager, "field 'mAdViewPager'");
    view = finder.findRequiredView(source, R.id.view_advertisements_holder, "field 'mAdsHolder'");
    target.mAdsHolder = view;
    view = finder.findRequiredView(source, R.id.viewpager_no_ads, "field 'mNoAdsHolder'");
    target.mNoAdsHolder = view;
    view = finder.findRequiredView(source, R.id.view_advertisement_exit, "field 'mExit' and method 'onExitClicked'");
    target.mExit = finder.castView(view, R.id.view_advertisement_exit, "field 'mExit'");
    // The debouncing listener drops a click that arrives right after another, so a double tap
    // calls onExitClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onExitClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_advertisements_viewpagerindicator, "field 'mPagerIndicator'");
    target.mPagerIndicator = finder.castView(view, R.id.view_advertisements_viewpagerindicator, "field 'mPagerIndicator'");
    // This button has no field; only its click is bound.
    view = finder.findRequiredView(source, R.id.view_advertisement_noads_exit, "method 'onExitClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onExitClicked();
      }
    });
  }

  /**
   * Listeners set in bind stay on the views; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.mAdViewPager = null;
    target.mAdsHolder = null;
    target.mNoAdsHolder = null;
    target.mExit = null;
    target.mPagerIndicator = null;
  }
}
