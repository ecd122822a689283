package com.solrorex.regioapp.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

/**
 * Binds the annotated views of a {@link FavoriteRow}.
 *
 * @param <T> The view type to bind to.
 */
public class FavoriteRow$$ViewBinder<T extends com.solrorex.regioapp.favorites.FavoriteRow> implements ButterKnife.ViewBinder<T> {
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
    // Both views are required. A missing id in the row layout makes the lookup fail, and castView
    // fails if the view is not an ImageView or TextView.
    view = finder.findRequiredView(source, R.id.view_favorites_favoriterow_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_favorites_favoriterow_imageview, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_favorites_favoriterow_titletv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_favorites_favoriterow_titletv, "field 'mTitleTV'");
  }

  /**
   * Reset the bound fields of the target.
   *
   * @param target Target class for view binding.
   */
  @Override
  public void unbind(T target) {
    // Drops the references so the row no longer holds its child views after unbinding.
    target.mImageView = null;
    target.mTitleTV = null;
  }
}
