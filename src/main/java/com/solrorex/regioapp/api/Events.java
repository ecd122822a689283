/*
 * Gson target for an event list; null when the key is absent.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Event;

import java.util.List;

public class Events {
	@SerializedName("events")
	public List<Event> events;
}
