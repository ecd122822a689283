/*
 * Defines what a location group presenter can set on its view: a toolbar title and the list of
 * groups to show.
 */
package com.solrorex.regioapp.locationgroup;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.model.LocationGroup;
import com.nhaarman.triad.Container;

import java.util.List;

public interface LocationGroupContainer extends Container {

	void setTitle(@NonNull final String title);

	void setLocationGroups(@NonNull final List<LocationGroup> locationGroups);

}
