/*
 * Gson target that unwraps one route from its response key.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Route;

public class RouteResponse {
	@SerializedName("route")
	public Route route;
}
