/*
 * Contract for one specials tile, into which its presenter pushes a title, an image URL and a
 * click handler.
 */
package com.solrorex.regioapp.dashboard.specials;

import android.view.View;

import com.nhaarman.triad.Container;

public interface DashboardSpecialsItemContainer extends Container {
    void setClickListener(View.OnClickListener onClickListener);
    void setTitle(String title);
    void setImage(String source);
}
