/*
 * Gson target for the hotspot list; it stays empty, not null, when the key is absent.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Hotspot;

import java.util.ArrayList;
import java.util.List;

public class HotspotsResponse {
	@SerializedName("hotspots")
	public List<Hotspot> hotspots = new ArrayList<Hotspot>();
}
