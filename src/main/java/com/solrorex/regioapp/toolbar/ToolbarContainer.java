/*
 * Lets the toolbar presenter set the notification count as text and toggle its visibility.
 */
package com.solrorex.regioapp.toolbar;

import com.nhaarman.triad.Container;

public interface ToolbarContainer extends Container {

    void setNotificationCount(String count);

    void shouldNotificationBeVisible(boolean beVisible);
}
