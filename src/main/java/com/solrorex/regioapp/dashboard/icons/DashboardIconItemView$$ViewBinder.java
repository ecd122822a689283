/*
 * Binds the icon cell's title text view and icon image view from its inflated layout into the
 * view's fields, and clears them again on unbind.
 */
package com.solrorex.regioapp.dashboard.icons;

import android.view.View;

import com.solrorex.regioapp.R;

public class DashboardIconItemView$$ViewBinder<T extends com.solrorex.regioapp.dashboard.icons.DashboardIconItemView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with a message naming the field when the id is missing; castView
   * converts the child to the field's declared type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_dashboard_icon_item_tv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_dashboard_icon_item_tv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.view_dashboard_icon_item_iv, "field 'mIconIV'");
    target.mIconIV = finder.castView(view, R.id.view_dashboard_icon_item_iv, "field 'mIconIV'");
  }

  /**
   * Nulls both fields so the cell no longer points at its child views.
   */
  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mIconIV = null;
  }
}
