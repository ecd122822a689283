/*
 * Finds the row's title text, value text and arrow image in the given source and stores them on
 * the target's fields, failing when an id is absent or its view has the wrong type. unbind nulls
 * all three. No click listeners are bound here.
 */
package com.solrorex.regioapp.view;

import android.view.View;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class InformationRowView$$ViewBinder<T extends InformationRowView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.information_row_titletv, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.information_row_titletv, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.information_row_valuetv, "field 'mValue'");
    target.mValue = finder.castView(view, R.id.information_row_valuetv, "field 'mValue'");
    view = finder.findRequiredView(source, R.id.information_row_arrowiv, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.information_row_arrowiv, "field 'mArrow'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mValue = null;
    target.mArrow = null;
  }
}
