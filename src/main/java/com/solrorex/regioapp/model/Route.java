/*
 * Gson model of a route with its type, waypoints and per-waypoint directions. Numbers such as
 * distance arrive as strings. Points of interest are not read from JSON: getPois returns null
 * until setPois is called.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Route {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("img")
    private String img;

    // In metres.
    @SerializedName("distance")
    private String distance;

    @SerializedName("network")
    private String network;

    @SerializedName("routetype")
    private RouteType routetype;

    @SerializedName("waypoints")
    private List<Waypoint> waypoints;

    @SerializedName("directions")
    private List<Direction> directions;

    // Fetched separately, not part of the route's JSON.
    private transient List<Poi> pois;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return img;
    }

    public String getDistance() {
        return distance;
    }

    public String getNetwork() {
        return network;
    }

    public RouteType getRoutetype() {
        return routetype;
    }

    /**
     * Null when the JSON had no waypoints key.
     */
    public List<Waypoint> getWaypoints() {
        return waypoints;
    }

    /**
     * Linear search over the directions that returns the first one whose waypoint id matches. It
     * returns null when nothing matches or when there is no directions list. For example, with
     * directions for waypoints 3 and 5, id 4 gives null.
     */
    public Direction getDirectionForWaypoint(long waypointId) {
        if (directions != null) {
            for (Direction direction : directions) {
                if (direction.getWaypointId() == waypointId) {
                    return direction;
                }
            }
        }
        return null;
    }

    public List<Poi> getPois() {
        return pois;
    }

    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    public static class RouteType {
        @SerializedName("label")
        private String label;

        // In metres per hour: callers divide the distance in metres by it to get hours.
        @SerializedName("avg_speed")
        private String avgSpeed;

        // Per km.
        @SerializedName("avg_calories")
        private String avgCalories;

        public String getLabel() {
            return label;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public String getAvgCalories() {
            return avgCalories;
        }
    }
}
