/*
 * Describes a named corridor as an ordered list of GeoPoints parsed from JSON. It also has mutable
 * sampleCount, sortIndex and score fields. These are never filled from JSON, so other code sets
 * them through the setters after construction.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Corridor{
    // general fields
    private long id;
    private String name;
    private String source;
    private double matchPercentage;
    private List<GeoPoint> locations;

    // system fields
    private int sampleCount;
    private int sortIndex;
    private double score;

    /**
     * id, corridorName and locations are required and throw JSONException when missing. When
     * absent, source stays null and matchPercentage stays 0.0. sampleCount, sortIndex and score
     * start at 0 until a setter is called.
     */
    public Corridor(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.name = json.getString("corridorName");

        if (json.has("corridorSource")) {
            this.source = json.getString("corridorSource");
        }
        if (json.has("matchPercentage")) {
            this.matchPercentage = json.getDouble("matchPercentage");
        }

        // Always creates a new list, so getLocations never returns null for a parsed corridor.
        locations = new ArrayList<GeoPoint>();
        JSONArray locationsJson = json.getJSONArray("locations");
        for (int i = 0; i < locationsJson.length(); i++) {
            locations.add(new GeoPoint(locationsJson.getJSONObject(i)));
        }
    }

    public final String getName() {
        return name;
    }

    public final long getId() {
        return id;
    }

    public final List<GeoPoint> getLocations() {
        return locations;
    }

    public final String getSource() {
        return source;
    }

    public final int getSampleCount() {
        return sampleCount;
    }

    public final void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public final int getSortIndex() {
        return sortIndex;
    }

    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public final double getScore() {
        return score;
    }

    public final void setScore(double score) {
        this.score = score;
    }
}
