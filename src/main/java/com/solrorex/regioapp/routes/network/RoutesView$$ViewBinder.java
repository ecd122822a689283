/*
 * Connects a RoutesView to its toolbar, drawer layout and list view by id, and forwards list row
 * clicks to the view's onItemClick.
 */
package com.solrorex.regioapp.routes.network;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;

public class RoutesView$$ViewBinder<T extends RoutesView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_route_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_route_drawerlayout, "field 'mDrawerLayout'");
    // The failure message names both the field and the click method because this one view serves
    // both.
    view = finder.findRequiredView(source, R.id.view_routes_listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.view_routes_listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the third argument, the clicked row's position, is passed on; the row view and row id
      // are dropped.
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
  }

  /**
   * Clears the three view fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mListView = null;
  }
}
