/*
 * Gson target that unwraps one location from its response key.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Location;

public class LocationResponse {
	@SerializedName("location")
	public Location location;
}
