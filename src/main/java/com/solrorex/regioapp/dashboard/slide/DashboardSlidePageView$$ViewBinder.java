/*
 * Binds the five child views of a slide page (image, title, subtitle, description and chevron)
 * from the inflated layout into the page view's fields, and clears them on unbind. Binding must
 * finish before the presenter calls any setter, since each setter writes straight into one of
 * these fields.
 */
package com.solrorex.regioapp.dashboard.slide;

import android.view.View;

import com.solrorex.regioapp.R;

public class DashboardSlidePageView$$ViewBinder<T extends com.solrorex.regioapp.dashboard.slide.DashboardSlidePageView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each id is required: a missing one fails with a message naming the field, and castView
   * converts each child to its field's declared type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_dashboard_location_image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_dashboard_location_image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_dashboard_location_title, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_dashboard_location_title, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.view_dashboard_location_subtitle, "field 'mSubTitleTV'");
    target.mSubTitleTV = finder.castView(view, R.id.view_dashboard_location_subtitle, "field 'mSubTitleTV'");
    view = finder.findRequiredView(source, R.id.view_dashboard_location_description, "field 'mDescriptionTV'");
    target.mDescriptionTV = finder.castView(view, R.id.view_dashboard_location_description, "field 'mDescriptionTV'");
    view = finder.findRequiredView(source, R.id.view_dashboard_location_button, "field 'mChevronIV'");
    target.mChevronIV = finder.castView(view, R.id.view_dashboard_location_button, "field 'mChevronIV'");
  }

  /**
   * Nulls all five fields so the page view no longer holds its children after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTV = null;
    target.mSubTitleTV = null;
    target.mDescriptionTV = null;
    target.mChevronIV = null;
  }
}
