/*
 * A measurement whose reading is a GeoPoint; the quality is set after the base constructor runs,
 * and getGeoPoint casts the stored reading back, so any reading set later must still be a
 * GeoPoint.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.DataQuality;

@SuppressWarnings("serial")
public class LocationMeasurement extends BaseMeasurement {

    public LocationMeasurement(long rowId, Long id, long timestamp, long timezone, DataQuality quality, GeoPoint location) {
        super(rowId, id, timestamp, timezone, location);
        setQuality(quality);
    }

    public GeoPoint getGeoPoint() {
        return (GeoPoint) getReading();
    }
}
