/*
 * Wrapper that Gson fills from a JSON routegroups array; the list starts empty, so a missing key
 * yields an empty list rather than null.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RouteGroups {
    @SerializedName("routegroups")
    public List<RouteGroup> routegroups = new ArrayList<>();
}
