/*
 * Binds the toolbar, drawer layout and list view of a route-group view to the target's fields, and
 * wires the list's item clicks to the target. Unbinding clears the three fields.
 */
package com.solrorex.regioapp.routes.group;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class RouteGroupView$$ViewBinder<T extends com.solrorex.regioapp.routes.group.RouteGroupView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_routegroups_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_routegroups_drawerlayout, "field 'mDrawerLayout'");
    // One lookup serves both the field and the click listener, so the message mentions both in
    // case the view is missing.
    view = finder.findRequiredView(source, R.id.view_routegroups_listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.view_routegroups_listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the raw list position is forwarded; header rows are still counted in it, and the
        // target corrects for them.
        target.onItemClick(position);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mListView = null;
  }
}
