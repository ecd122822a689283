/*
 * Operations the dashboard presenter calls on its view: toggling the drawer, showing ads, and
 * hosting rows that are inflated at runtime.
 */
package com.solrorex.regioapp.dashboard;

import android.view.View;
import android.view.ViewGroup;

import com.nhaarman.triad.Container;

public interface DashboardContainer extends Container {

    void openDrawer();

    void showAds();

    void addChildView(View view);

    ViewGroup getViewGroup();
}
