/*
 * Gson holder for one waypoint: its order value, the Node at it and two WaypointPath objects read
 * from the comingpath and goingpath keys.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

public class Waypoint {
    @SerializedName("id")
    private long id;

    @SerializedName("order")
    private long order;

    @SerializedName("node")
    private Node node;

    /**
     * Either path is null when its JSON key is missing, so callers must check before reading its
     * getPath().
     */
    @SerializedName("comingpath")
    private WaypointPath comingPath;

    @SerializedName("goingpath")
    private WaypointPath goingPath;

    public long getId() {
        return id;
    }

    public long getOrder() {
        return order;
    }

    public Node getNode() {
        return node;
    }

    public WaypointPath getComingPath() {
        return comingPath;
    }

    public WaypointPath getGoingPath() {
        return goingPath;
    }
}
