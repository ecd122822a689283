/*
 * Lets a presenter push an icon name and a title text into one dashboard icon cell.
 */
package com.solrorex.regioapp.dashboard.icons;

import com.nhaarman.triad.Container;

public interface DashboardIconItemContainer extends Container {

    void setIcon(String iconUrl);

    void setTitle(String title);

}
