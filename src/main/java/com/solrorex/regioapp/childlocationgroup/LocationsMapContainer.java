/*
 * Container contract for the map screen, through which a presenter frames the given locations and
 * places their markers.
 */
package com.solrorex.regioapp.childlocationgroup;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.Location;
import com.nhaarman.triad.Container;

import java.util.List;

public interface LocationsMapContainer extends Container {

    void zoomToFit(@NonNull List<Location> locations);
    void showMarkers(@NonNull List<Location> locations);
}
