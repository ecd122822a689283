/*
 * Gson-mapped route step linked to a waypoint by waypointId, with an order number, a visibility
 * flag, text content, an int heading, a center string and separate lat and lng numbers. All fields
 * are read-only after parsing.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Direction {

	@SerializedName("id")
	private long id;
	
	@SerializedName("waypointid")
	private long waypointId;
	
	/**
	 * Only stored; nothing in this class sorts steps by it.
	 */
	@SerializedName("order")
	private long order;
	
	@SerializedName("visible")
	private boolean visible;
	
	@SerializedName("content")
	private String content;
	
	@SerializedName("heading")
	private int heading;
	
	@SerializedName("center")
	private String center;
	
	@SerializedName("lat")
	private double lat;
	
	@SerializedName("lng")
	private double lng;

	public long getId() {
		return id;
	}

	public long getWaypointId() {
		return waypointId;
	}

	public long getOrder() {
		return order;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getContent() {
		return content;
	}

	public int getHeading() {
		return heading;
	}

	public String getCenter() {
		return center;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
	
}
