/*
 * Gson target for an offer list; empty, not null, when the key is absent.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Offer;

import java.util.ArrayList;
import java.util.List;

public class OffersResponse {
	@SerializedName("offers")
	public List<Offer> offers = new ArrayList<Offer>();
}
