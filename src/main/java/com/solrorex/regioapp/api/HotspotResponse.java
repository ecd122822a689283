/*
 * Gson target that unwraps one hotspot from its response key.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Hotspot;

public class HotspotResponse {
	@SerializedName("hotspot")
	public Hotspot hotspot;
}
