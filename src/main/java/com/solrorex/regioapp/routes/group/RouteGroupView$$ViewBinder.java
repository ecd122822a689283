package com.solrorex.regioapp.routes.group;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;

public class RouteGroupView$$ViewBinder<T extends com.solrorex.regioapp.routes.group.RouteGroupView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = (ToolbarView) finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_routegroups_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.view_routegroups_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_routegroups_listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = (ListView) finder.castView(view, R.id.view_routegroups_listview, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
