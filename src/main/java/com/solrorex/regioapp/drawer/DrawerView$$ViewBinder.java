/*
 * Connects a DrawerView to the views of its layout and to its click handlers. bind finds each
 * required child by id in source, casts it and stores it in the matching target field. The three
 * text entries also get a debouncing click listener that calls the target's handler method. unbind
 * clears the four fields again.
 */
package com.solrorex.regioapp.drawer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class DrawerView$$ViewBinder<T extends DrawerView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout without
    // one of these four ids breaks binding at once.
    view = finder.findRequiredView(source, R.id.view_drawer_dynamicmenu, "field 'mDynamicMenuView'");
    target.mDynamicMenuView = finder.castView(view, R.id.view_drawer_dynamicmenu, "field 'mDynamicMenuView'");
    // The same local view is reused for each id; the listener below attaches to this looked-up
    // view, which is the one stored in the field.
    view = finder.findRequiredView(source, R.id.view_drawer_myfavoritestv, "field 'mMyFavoritesTV' and method 'onMyFavoritesViewClicked'");
    target.mMyFavoritesTV = finder.castView(view, R.id.view_drawer_myfavoritestv, "field 'mMyFavoritesTV'");
    // target is final so the anonymous listener can capture it; ButterKnife's debouncing listener
    // drops a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyFavoritesViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_drawer_viewotherregionstv, "field 'mOtherRegionsTV' and method 'onOtherRegionsViewClicked'");
    target.mOtherRegionsTV = finder.castView(view, R.id.view_drawer_viewotherregionstv, "field 'mOtherRegionsTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherRegionsViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_drawer_aboutapptv, "field 'mAboutAppTV' and method 'onAboutAppViewClicked'");
    target.mAboutAppTV = finder.castView(view, R.id.view_drawer_aboutapptv, "field 'mAboutAppTV'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutAppViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay on the views.
    target.mDynamicMenuView = null;
    target.mMyFavoritesTV = null;
    target.mOtherRegionsTV = null;
    target.mAboutAppTV = null;
  }
}
