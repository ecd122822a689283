/*
 * Ties the toolbar, drawer layout and list view fields of a PoisListView to the children with
 * matching ids, and sets them back to null on unbind.
 */
package com.solrorex.regioapp.pois;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;

public class PoisListView$$ViewBinder<T extends com.solrorex.regioapp.pois.PoisListView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails at bind time with the
    // field name in the message.
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_poislist_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_poislist_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_poislist_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.view_poislist_listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    // Releases the same three references that bind set.
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mListView = null;
  }
}
