/*
 * Gson target whose field name is itself the JSON key.
 */
package com.solrorex.regioapp.api;

import com.solrorex.regioapp.model.LocationGroup;

import java.util.List;

public class LocationGroups {
	public List<LocationGroup> location_groups;
}
