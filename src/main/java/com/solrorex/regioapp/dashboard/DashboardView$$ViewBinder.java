/*
 * Looks up the toolbar, drawer layout, advertisements view and body layout of the dashboard by id,
 * casts each one to its field's type and assigns it; unbind clears all four.
 */
package com.solrorex.regioapp.dashboard;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.advertisement.AdvertisementsView;
import com.solrorex.regioapp.toolbar.ToolbarView;

public class DashboardView$$ViewBinder<T extends DashboardView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so the dashboard layout must contain all four ids or binding
    // fails, and castView fails when a view's class does not match its field.
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_dashboard_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_dashboard_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_advertisements_view, "field 'mAdvertisementsView'");
    target.mAdvertisementsView = finder.castView(view, R.id.view_advertisements_view, "field 'mAdvertisementsView'");
    view = finder.findRequiredView(source, R.id.view_dashboard_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.view_dashboard_layout, "field 'mLayout'");
  }

  /**
   * After unbind all four fields are null, so openDrawer, showAds and addChildView must not be
   * called then.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mAdvertisementsView = null;
    target.mLayout = null;
  }
}
