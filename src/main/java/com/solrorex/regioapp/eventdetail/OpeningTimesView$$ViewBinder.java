/*
 * Binds OpeningTimesView's single row container field to the view with that id, and clears it
 * again. bind fails with the quoted label if the id is missing or is not a LinearLayout, and
 * unbind sets the field back to null.
 */
package com.solrorex.regioapp.eventdetail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class OpeningTimesView$$ViewBinder<T extends OpeningTimesView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_openingtimes_container, "field 'mOpeningTimesContainer'");
    target.mOpeningTimesContainer = finder.castView(view, R.id.view_openingtimes_container, "field 'mOpeningTimesContainer'");
  }

  @Override public void unbind(T target) {
    target.mOpeningTimesContainer = null;
  }
}
