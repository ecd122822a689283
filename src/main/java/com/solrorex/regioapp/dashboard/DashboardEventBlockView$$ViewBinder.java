/*
 * Looks up the three child views of an event tile by id, casts each one and assigns it to the
 * matching tile field; unbind clears them again.
 */
package com.solrorex.regioapp.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrorex.regioapp.R;

public class DashboardEventBlockView$$ViewBinder<T extends DashboardEventBlockView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so the tile layout must contain all three ids,
    // and castView fails when a view's class does not fit its field.
    view = finder.findRequiredView(source, R.id.view_dashboardblock_imageview, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.view_dashboardblock_imageview, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.view_dashboardblock_titletv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_dashboardblock_titletv, "field 'mTitleTV'");
    view = finder.findRequiredView(source, R.id.view_dashboardblock_subtitletv, "field 'mSubtitleTV'");
    target.mSubtitleTV = finder.castView(view, R.id.view_dashboardblock_subtitletv, "field 'mSubtitleTV'");
  }

  /**
   * After unbind the fields are null, so the tile's setters must not run until the tile is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.mImageView = null;
    target.mTitleTV = null;
    target.mSubtitleTV = null;
  }
}
