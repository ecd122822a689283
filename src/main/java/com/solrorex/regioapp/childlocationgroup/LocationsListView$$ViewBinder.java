/*
 * Wires a LocationsListView to its layout through ButterKnife. It looks up the swipe-refresh
 * layout and the list view, fails if either is missing, and stores them in the view's fields. It
 * then routes list item clicks to onLocationClicked. unbind clears both fields.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class LocationsListView$$ViewBinder<T extends LocationsListView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_sublocationgroup_locationslist_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.view_sublocationgroup_locationslist_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.view_sublocationgroup_locationslist_listview, "field 'mListView' and method 'onLocationClicked'");
    target.mListView = finder.<ListView>castView(view, R.id.view_sublocationgroup_locationslist_listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the raw adapter position is passed on, which still counts header rows;
          // onLocationClicked subtracts them.
          target.onLocationClicked(p2);
        }
      });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the ListView.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
  }
}
