/*
 * Image URL, title and subtitle that Event and LocationGroup supply for dashboard listings.
 */
package com.solrorex.regioapp.model;

public interface DashboardItem {
    String getImgUrl();

    String getTitle();

    String getSubtitleForDashboard();
}
