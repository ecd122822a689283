/*
 * Wraps a Trip as a BaseMeasurement whose timestamp is the trip start and whose validity is the
 * trip duration. The JSON path works in the other direction. It reads timestamp and validity
 * through the base class and writes start and end times back onto the parsed Trip.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class TripMeasurement extends BaseMeasurement {

    private String clientId;

    /**
     * Validity is end minus start, e.g. a trip from 1000 to 61000 gets timestamp 1000 and validity
     * 60000.
     */
    public TripMeasurement(long rowId, Long id, long timezone, Trip reading, String clientId) {
        super(rowId, id, reading.getStartTime(), timezone, reading);
        setValidity(Long.valueOf(reading.getEndTime() - reading.getStartTime()));
        setClientId(clientId);
    }

    public TripMeasurement(long rowId, Long id) {
        super(rowId, id);
    }

    /**
     * super(json) must run first so that getTimestamp and getValidity hold values when the trip's
     * times are derived. When "reading" is absent, no trip is attached.
     */
    public TripMeasurement(JSONObject json) throws JSONException {
        super(json);
        JSONObject readingJson = json.optJSONObject("reading");
        if (readingJson != null) {
            Trip trip = new Trip(readingJson);
            setReading(trip);

            long timestamp = getTimestamp();
            long interval = getValidity();
            trip.setStartTime(timestamp);
            // End time is timestamp plus validity, e.g. 1000 + 60000 = 61000.
            trip.setEndTime(timestamp + interval);
        }
        setClientId(json.optString("clientId", null));
    }

    public final String getClientId() {
        return clientId;
    }

    public final void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
