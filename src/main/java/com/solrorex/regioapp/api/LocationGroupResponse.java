/*
 * Gson target that unwraps one location group from its response key.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.LocationGroup;

public class LocationGroupResponse {
	@SerializedName("location_group")
	public LocationGroup locationGroup;
}
