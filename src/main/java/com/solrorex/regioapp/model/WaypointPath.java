/*
 * Gson holder linking two nodes by numeric id with the list of Path elements between them; it
 * keeps only the ids, not Node objects.
 */
package com.solrorex.regioapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WaypointPath {
    @SerializedName("node_from_id")
    private long fromNode;

    @SerializedName("node_to_id")
    private long toNode;

    @SerializedName("path")
    private List<Path> path;

    public long getFromNode() {
        return fromNode;
    }

    public long getToNode() {
        return toNode;
    }

    public List<Path> getPath() {
        return path;
    }
}
