/*
 * Generated Butter Knife binder that fills the tile's image and title fields from the inflated
 * layout by resource id. findRequiredView fails when an id is absent, so the layout must contain
 * both views.
 */
package com.solrorex.regioapp.dashboard.specials;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

// Generated code from Butter Knife. Do not modify!
public class DashboardSpecialsItemView$$ViewBinder<T extends com.solrorex.regioapp.dashboard.specials.DashboardSpecialsItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_dashboard_specials_item_iv, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_dashboard_specials_item_iv, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_dashboard_specials_item_tv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_dashboard_specials_item_tv, "field 'mTitleTV'");
  }

  /**
   * Nulls both references so the tile no longer holds its child views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTV = null;
  }
}
