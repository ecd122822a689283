/*
 * Binds the slide pager and its line indicator from the inflated layout into the view's fields,
 * and clears them on unbind.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.view.View;

import com.solrorex.regioapp.R;

public class DashboardSlidesView$$ViewBinder<T extends com.solrorex.regioapp.dashboard.slide.DashboardSlidesView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Both ids are required, and a missing one fails with a message naming the field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_dashboard_slides_pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.view_dashboard_slides_pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.view_dashboard_slides_indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.view_dashboard_slides_indicator, "field 'mIndicator'");
  }

  /**
   * Drops both references once the view is unbound.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
