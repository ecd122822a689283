/*
 * Wires the widgets and tap handlers of a NavigationView from its inflated layout. bind looks up
 * each required child by id, casts it to the type of the matching target field and assigns it. It
 * then hooks six tap targets to the view's handler methods. unbind nulls the same seven fields.
 * bind has to run before any code reads those fields, and unbind undoes only the field
 * assignments.
 */
package com.solrorex.regioapp.route;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class NavigationView$$ViewBinder<T extends NavigationView> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups go through finder and source, so the same code serves whatever root the caller
   * searches. A missing id fails here, with the quoted member name in the error, instead of
   * showing up later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_navigation_mapview, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.view_navigation_mapview, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.view_navigation_instruction_description_tv, "field 'mInstructionDescriptionTV'");
    target.mInstructionDescriptionTV = finder.castView(view, R.id.view_navigation_instruction_description_tv, "field 'mInstructionDescriptionTV'");
    view = finder.findRequiredView(source, R.id.view_navigation_instruction_number_tv, "field 'mInstructionNumberTV'");
    target.mInstructionNumberTV = finder.castView(view, R.id.view_navigation_instruction_number_tv, "field 'mInstructionNumberTV'");
    view = finder.findRequiredView(source, R.id.view_navigation_progress, "field 'mRouteProgressView'");
    target.mRouteProgressView = finder.castView(view, R.id.view_navigation_progress, "field 'mRouteProgressView'");
    view = finder.findRequiredView(source, R.id.view_navigation_heading_iv, "field 'mHeadingIV'");
    target.mHeadingIV = finder.castView(view, R.id.view_navigation_heading_iv, "field 'mHeadingIV'");
    view = finder.findRequiredView(source, R.id.view_top_bar_glow, "field 'mTopBarV'");
    // mTopBarV is declared as a plain View, so the found view is assigned without a cast.
    target.mTopBarV = view;
    view = finder.findRequiredView(source, R.id.view_advertisements_view, "field 'mAdvertisementsView'");
    target.mAdvertisementsView = finder.castView(view, R.id.view_advertisements_view, "field 'mAdvertisementsView'");
    // These ids belong to the children of the RouteProgressView inside this layout, and the search
    // reaches them through the view tree. Their taps are handled by NavigationView, while
    // RouteProgressView's own binder holds the same TextViews as fields.
    view = finder.findRequiredView(source, R.id.view_route_progress_left_small_tv, "method 'onLeftSmallClicked'");
    // The debouncing listener drops further taps until the click in progress has been handled, so
    // a quick double tap on a node reaches the presenter once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeftSmallClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_route_progress_left_large_tv, "method 'onLeftLargeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeftLargeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_route_progress_right_small_tv, "method 'onRightSmallClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightSmallClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_route_progress_right_large_tv, "method 'onRightLargeClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRightLargeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_route_progress_bike_iv, "method 'onCenterIconClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCenterIconClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_navigation_notification_iv, "method 'onNotificationsClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotificationsClicked();
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views after this; only the field references are
   * cleared.
   */
  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mInstructionDescriptionTV = null;
    target.mInstructionNumberTV = null;
    target.mRouteProgressView = null;
    target.mHeadingIV = null;
    target.mTopBarV = null;
    target.mAdvertisementsView = null;
  }
}
