package com.solrorex.regioapp.favorites;

import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;

/**
 * Binds the annotated views of a {@link FavoritesView}.
 *
 * @param <T> The view type to bind to.
 */
public class FavoritesView$$ViewBinder<T extends com.solrorex.regioapp.favorites.FavoritesView> implements ButterKnife.ViewBinder<T> {
  /**
   * Bind the annotated fields of the target to views found in the source.
   *
   * @param finder The object to search for views.
   * @param target The target object the view should be bound to.
   * @param source The root view that should be traversed.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All five views are required, and each must have the declared type. The toolbar is bound by
    // view_toolbar, the same id FavoritesScreen uses to choose the toolbar presenter.
    view = finder.findRequiredView(source, R.id.view_favorites_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_favorites_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_favorites_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.view_favorites_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.view_favorites_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.view_favorites_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.view_favorites_nofavoritestv, "field 'mNoFavoritesTV'");
    target.mNoFavoritesTV = finder.castView(view, R.id.view_favorites_nofavoritestv, "field 'mNoFavoritesTV'");
  }

  /**
   * Reset the bound fields of the target.
   *
   * @param target Target class for view binding.
   */
  @Override
  public void unbind(T target) {
    // Clears every bound field so the view no longer holds the layout's children after unbinding.
    target.mDrawerLayout = null;
    target.mToolbar = null;
    target.mSwipeRefreshLayout = null;
    target.mListView = null;
    target.mNoFavoritesTV = null;
  }
}
