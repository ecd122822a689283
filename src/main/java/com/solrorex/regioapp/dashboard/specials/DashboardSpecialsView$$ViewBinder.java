/*
 * Generated Butter Knife binder that fills the section's grid and title fields by resource id and
 * clears both on unbind; both views must exist in the layout.
 */
package com.solrorex.regioapp.dashboard.specials;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

// Generated code from Butter Knife. Do not modify!
public class DashboardSpecialsView$$ViewBinder<T extends com.solrorex.regioapp.dashboard.specials.DashboardSpecialsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_dashboard_specials_grid, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.view_dashboard_specials_grid, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.view_dashboard_specials_title_tv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_dashboard_specials_title_tv, "field 'mTitleTV'");
  }

  @Override public void unbind(T target) {
    target.mGridView = null;
    target.mTitleTV = null;
  }
}
