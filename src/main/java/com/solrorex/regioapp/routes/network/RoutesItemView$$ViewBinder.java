/*
 * Connects a RoutesItemView to its child views: bind looks up the image and title views by id
 * inside the source and assigns them to the item's fields, failing with a message that names the
 * field if one is missing, and unbind clears both fields again.
 */
package com.solrorex.regioapp.routes.network;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class RoutesItemView$$ViewBinder<T extends RoutesItemView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_routes_list_item_iv, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_routes_list_item_iv, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_routes_list_item_title_tv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_routes_list_item_title_tv, "field 'mTitleTV'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTV = null;
  }
}
