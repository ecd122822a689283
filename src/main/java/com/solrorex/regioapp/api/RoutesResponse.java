/*
 * Gson target for the route list; empty, not null, when the key is absent.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Route;

import java.util.ArrayList;
import java.util.List;

public class RoutesResponse {
	@SerializedName("rnroutes")
	public List<Route> routes = new ArrayList<Route>();
}
