/*
 * Binds AppPageView's five view fields by finding each id in the source and casting it to the
 * field's type, and clears them again on unbind. findRequiredView fails with the given description
 * when an id is missing from the layout, so a renamed id breaks binding at once rather than later.
 */
package com.solrorex.regioapp.apppages;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;

// Generated code from Butter Knife. Do not modify!
public class AppPageView$$ViewBinder<T extends com.solrorex.regioapp.apppages.AppPageView> implements ButterKnife.ViewBinder<T> {
  /**
   * The view's onFinishInflate and its setters dereference these fields, so this must run before
   * either; the order of lookups does not matter because each id is found independently.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_apppage_titletv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_apppage_titletv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.view_apppage_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_apppage_imageview, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_apppage_descriptiontv, "field 'mDescriptionTV'");
    target.mDescriptionTV = finder.castView(view, R.id.view_apppage_descriptiontv, "field 'mDescriptionTV'");
    view = finder.findRequiredView(source, R.id.view_apppage_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_apppage_drawerlayout, "field 'mDrawerLayout'");
  }

  /**
   * Nulls every field, so setImage, setDescription or setTitle called after unbinding would throw.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTitleTV = null;
    target.mImageView = null;
    target.mDescriptionTV = null;
    target.mDrawerLayout = null;
  }
}
