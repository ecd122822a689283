/*
 * Gson target for a Poi list read through getPois; the list stays empty when the key is absent.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Poi;

import java.util.ArrayList;
import java.util.List;

public class PoisResponse {
	@SerializedName("pois")
	private List<Poi> pois = new ArrayList<Poi>();
	
	public List<Poi> getPois() {
		return pois;
	}
}
