/*
 * Holds an infrastructure segment as a list of locations, given directly or parsed from JSON as
 * GeoPoints.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadSegment extends DomainObject implements SLInfraSegment {

    private List<SLLocation> locations;

    /**
     * Keeps the caller's list as is, which may be null.
     */
    public RoadSegment(List<SLLocation> locations) {
        this.locations = locations;
    }

    /**
     * "locations" is required; each element becomes a GeoPoint, and a missing key or non-object
     * element throws JSONException.
     */
    public RoadSegment(JSONObject json) throws JSONException {
        locations = new ArrayList<SLLocation>();
        JSONArray locationsJson = json.getJSONArray("locations");
        for (int i = 0; i < locationsJson.length(); i++) {
            locations.add(new GeoPoint(locationsJson.getJSONObject(i)));
        }
    }

    @Override
    public List<SLLocation> getLocations() {
        return locations;
    }
}
