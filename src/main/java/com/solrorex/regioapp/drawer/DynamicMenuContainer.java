/*
 * View contract for the dynamic drawer menu: take a fresh list of sections and highlight one item
 * kind, or none.
 */
package com.solrorex.regioapp.drawer;

import android.support.annotation.NonNull;

import com.nhaarman.triad.Container;

import java.util.List;

public interface DynamicMenuContainer extends Container {

    void setAppMenuSections(@NonNull final List<AppMenuSection> appMenuSections);

    void setAppPagesSelected();

    void setDashboardSelected();

    void setCalendarSelected();

    void setNothingSelected();

}
