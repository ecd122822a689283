/*
 * Gson target that unwraps one event from its response key.
 */
package com.solrorex.regioapp.api;

import com.google.gson.annotations.SerializedName;
import com.solrorex.regioapp.model.Event;

public class EventResult {
	@SerializedName("event")
	public Event event;
}
