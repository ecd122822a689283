/*
 * Container side of the icon strip: the presenter sets a heading and one presenter per icon, or
 * hides the whole strip.
 */
package com.solrorex.regioapp.dashboard.icons;

import android.support.annotation.NonNull;

import com.nhaarman.triad.Container;

import java.util.List;

public interface DashboardIconsContainer extends Container {

    void setTitle(String title);

    void setPresenters(@NonNull List<DashboardIconItemPresenter> presenters);

    void hide();
}
