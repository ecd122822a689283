/*
 * Binds the list row's image and text views by id, failing through findRequiredView when either id
 * is absent, and nulls both fields on unbind.
 */
package com.solrorex.regioapp.apppages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

// Generated code from Butter Knife. Do not modify!
public class AppPagesGroupListItemView$$ViewBinder<T extends com.solrorex.regioapp.apppages.AppPagesGroupListItemView> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached from AppPagesGroupListItemView.onFinishInflate through ButterKnife.bind, so both
   * fields are set before the adapter calls setInformationGroup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_Informationgroup_item_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_Informationgroup_item_imageview, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_Informationgroup_item_textview, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.view_Informationgroup_item_textview, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTextView = null;
  }
}
