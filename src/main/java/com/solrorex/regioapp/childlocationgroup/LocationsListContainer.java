/*
 * Declares what a presenter can push into the locations list view: the group, the user's
 * coordinates, the locations, and the start and end of a refresh indicator.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Location;
import com.solrorex.regioapp.model.LocationGroup;
import com.nhaarman.triad.Container;

import java.util.List;

public interface LocationsListContainer extends Container {
    void setLocationGroup(LocationGroup locationGroup);
    void setUserLocation(double latitude, double longitude);
    void setLocations(@NonNull List<Location> locations);
    void setRefreshing();
    void setRefreshingDone();
}
