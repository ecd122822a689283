/*
 * Gson target for a location list, keyed by the field name.
 */
package com.solrorex.regioapp.api;

import com.solrorex.regioapp.model.Location;

import java.util.List;

public class Locations {
	public List<Location> locations;
}
