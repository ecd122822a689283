/*
 * Binds the strip's RecyclerView and heading text view from the inflated layout into the view's
 * fields, and clears them on unbind.
 */
package com.solrorex.regioapp.dashboard.icons;

import android.view.View;

import com.solrorex.regioapp.R;

public class DashboardIconsView$$ViewBinder<T extends com.solrorex.regioapp.dashboard.icons.DashboardIconsView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with a message naming the field when the id is absent; castView converts the
   * child to the field's type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_dashboard_icons_layout, "field 'mIconGrid'");
    target.mIconGrid = finder.castView(view, R.id.view_dashboard_icons_layout, "field 'mIconGrid'");
    view = finder.findRequiredView(source, R.id.view_dashboard_icons_title_tv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_dashboard_icons_title_tv, "field 'mTitleTV'");
  }

  /**
   * Drops both references so the strip view stops holding its children.
   */
  @Override public void unbind(T target) {
    target.mIconGrid = null;
    target.mTitleTV = null;
  }
}
