/*
 * Finds the splash layout's swipe-refresh layout, error holder and retry button in the given
 * source, stores the first two on the target view and sends debounced retry taps to its
 * onRetryButtonClicked. unbind nulls only the two stored fields; the retry button keeps its
 * listener.
 */
package com.solrorex.regioapp.splash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class SplashView$$ViewBinder<T extends SplashView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_splash_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.view_splash_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.view_splash_errorholder, "field 'mErrorHolderView'");
    target.mErrorHolderView = view;
    view = finder.findRequiredView(source, R.id.view_splash_retrybutton, "method 'onRetryButtonClicked'");
    // DebouncingOnClickListener lets one tap through and drops the rapid repeats that follow it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRetryButtonClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mErrorHolderView = null;
  }
}
