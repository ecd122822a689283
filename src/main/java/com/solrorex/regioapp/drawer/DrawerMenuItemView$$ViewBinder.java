/*
 * Fills and clears the title text view field of DrawerMenuItemView for ButterKnife. bind looks the
 * view up by id, failing when it is missing, and casts it to the field's type. unbind sets the
 * field back to null.
 */
package com.solrorex.regioapp.drawer;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class DrawerMenuItemView$$ViewBinder<T extends DrawerMenuItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_drawer_menuitem_titletv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_drawer_menuitem_titletv, "field 'mTitleTV'");
  }

  @Override public void unbind(T target) {
    target.mTitleTV = null;
  }
}
