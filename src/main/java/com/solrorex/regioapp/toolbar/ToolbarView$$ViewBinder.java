/*
 * Finds the toolbar's title text, notification area, count text and icon in the source and stores
 * the first three on the target. It attaches debounced listeners so the notification area calls
 * onNotificationBarClicked and the icon calls onIconClicked. unbind nulls the three fields but
 * leaves both listeners in place.
 */
package com.solrorex.regioapp.toolbar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class ToolbarView$$ViewBinder<T extends ToolbarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_toolbar_titletv, "field 'mTitleTV'");
    target.mTitleTV = finder.castView(view, R.id.view_toolbar_titletv, "field 'mTitleTV'");
    // One lookup serves both the field and the click binding, so the failure text names both.
    view = finder.findRequiredView(source, R.id.view_toolbar_notifications, "field 'mNotificationsView' and method 'onNotificationBarClicked'");
    target.mNotificationsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNotificationBarClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.view_toolbar_notification_count, "field 'mNotificationTV'");
    target.mNotificationTV = finder.castView(view, R.id.view_toolbar_notification_count, "field 'mNotificationTV'");
    view = finder.findRequiredView(source, R.id.view_toolbar_icon, "method 'onIconClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onIconClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTV = null;
    target.mNotificationsView = null;
    target.mNotificationTV = null;
  }
}
