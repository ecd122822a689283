/*
 * Binds AppPagesView's list, toolbar and drawer layout by id. From the OnItemClick annotation, it
 * also installs a list item click listener that forwards the clicked position to
 * onInformationItemClicked. Unbinding nulls the three fields but leaves the click listener
 * attached to the list.
 */
package com.solrorex.regioapp.apppages;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;

// Generated code from Butter Knife. Do not modify!
public class AppPagesView$$ViewBinder<T extends com.solrorex.regioapp.apppages.AppPagesView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method, so a missing list id reports both
    // in one error.
    view = finder.findRequiredView(source, R.id.view_apppages_listview, "field 'mListView' and method 'onInformationItemClicked'");
    target.mListView = finder.castView(view, R.id.view_apppages_listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position p2 is forwarded; the row id p3 from getItemId is ignored, so the
          // lookup depends on positions matching the current list.
          target.onInformationItemClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_apppages_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_apppages_drawerlayout, "field 'mDrawerLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mToolbar = null;
    target.mDrawerLayout = null;
  }
}
