/*
 * A location reading in which latitude and longitude are plain doubles that are always set, while
 * every other value is a nullable boxed field where null means unknown. The street, city and
 * country accessors return null because this class stores no address.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class GeoPoint extends AbstractReading implements SLLocation {

    private double latitude;
    private double longitude;
    private Double accuracy;
    private Double altitude;
    private Double bearing;
    private Double speed;
    private Integer modality;
    private String corridor;

    /**
     * Leaves altitude, bearing, speed, modality and corridor null.
     */
    public GeoPoint(double latitude, double longitude, Double accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public GeoPoint(double latitude, double longitude, Double accuracy, Double altitude, Double bearing, Double speed,
            Integer modality, String corridor) {
        this(latitude, longitude, accuracy);
        this.altitude = altitude;
        this.bearing = bearing;
        this.speed = speed;
        this.modality = modality;
        this.corridor = corridor;
    }

    /**
     * Reads only latitude, longitude, accuracy and altitude, so bearing, speed, modality and
     * corridor stay null. A missing latitude or longitude throws JSONException, while an absent or
     * JSON-null accuracy or altitude becomes null.
     */
    public GeoPoint(JSONObject json) throws JSONException {
        this(json.getDouble("latitude"), json.getDouble("longitude"),
                json.isNull("accuracy") ? null : Double.valueOf(json.getDouble("accuracy")));
        this.altitude = json.isNull("altitude") ? null : Double.valueOf(json.getDouble("altitude"));
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public Double getAltitude() {
        return altitude;
    }

    @Override
    public Double getAccuracy() {
        return accuracy;
    }

    @Override
    public Double getBearing() {
        return bearing;
    }

    @Override
    public Double getSpeed() {
        return speed;
    }

    @Override
    public String getStreet() {
        return null;
    }

    @Override
    public String getCity() {
        return null;
    }

    @Override
    public String getCountry() {
        return null;
    }

    public Integer getModality() {
        return modality;
    }

    public String getCorridor() {
        return corridor;
    }
}
