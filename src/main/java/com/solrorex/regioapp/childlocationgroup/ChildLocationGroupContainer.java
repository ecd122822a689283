/*
 * Declares what the location group presenter can set on its view: the toolbar title and the
 * presenters for the list and map pages.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.Nullable;

import com.nhaarman.triad.Container;

public interface ChildLocationGroupContainer extends Container {
    void setTitle(@Nullable String title);
    void setLocationsListPresenter(LocationsListPresenter locationsListPresenter);
    void setLocationsMapPresenter(LocationsMapPresenter locationsMapPresenter);
}
