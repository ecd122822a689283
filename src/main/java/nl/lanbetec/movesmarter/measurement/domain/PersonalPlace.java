/*
 * A place the user visits. It carries a local row id, a server id that is null until known, a
 * position, and stay and visit statistics. The full constructor takes every stored value, while
 * the JSON constructor fills only identity, name, type, level, position, accuracy and lastChanged
 * from a server reply. The id is the only value that can change afterwards, through setId.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class PersonalPlace extends DomainObject implements SLPersonalPlace {

    /**
     * CommsClient.uploadData passes this row id to updatePlaceDetails to unmark each place once
     * the server has taken it.
     */
    private long rowId;
    /**
     * Null until the server has assigned one, either set through setId or read from a reply.
     */
    private Long id;
    private String name;
    private String type;
    private Integer level;
    private double latitude;
    private double longitude;
    private Double accuracy;
    private Long lastChanged;
    private Double stayPercentage;
    private Long stayDuration;
    private String dayhourPattern;
    private String weekdayPattern;
    private Integer defaultObjective;
    private Integer numberOfVisits;

    public PersonalPlace(long rowId, Long id, String name, String type, Integer level, double latitude, double longitude,
            Double accuracy, Long lastChanged, Double stayPercentage, Long stayDuration, String dayhourPattern,
            String weekdayPattern, Integer defaultObjective, Integer numberOfVisits) {
        this.rowId = rowId;
        this.id = id;
        this.name = name;
        this.type = type;
        this.level = level;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.lastChanged = lastChanged;
        this.stayPercentage = stayPercentage;
        this.stayDuration = stayDuration;
        this.dayhourPattern = dayhourPattern;
        this.weekdayPattern = weekdayPattern;
        this.defaultObjective = defaultObjective;
        this.numberOfVisits = numberOfVisits;
    }

    /**
     * rowId stays zero, and the stay statistics, patterns, default objective and visit count stay
     * null. A missing latitude or longitude throws JSONException. An absent name or type becomes
     * null, and so does an absent or JSON-null id, level or accuracy. lastChanged is given in
     * seconds and scaled to milliseconds, e.g. 1400000000 becomes 1400000000000.
     */
    public PersonalPlace(JSONObject json) throws JSONException {
        this.id = json.isNull("id") ? null : Long.valueOf(json.getLong("id"));
        this.name = json.optString("name", null);
        this.type = json.optString("type", null);
        this.level = json.isNull("level") ? null : Integer.valueOf(json.getInt("level"));
        this.latitude = json.getDouble("latitude");
        this.longitude = json.getDouble("longitude");
        this.accuracy = json.isNull("accuracy") ? null : Double.valueOf(json.getDouble("accuracy"));
        this.lastChanged = json.isNull("lastChanged") ? null : Long.valueOf(json.getLong("lastChanged") * 1000L);
    }

    public long getRowId() {
        return rowId;
    }

    /**
     * The only setter, used to store the server id on a place that was built locally without one.
     */
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Integer getLevel() {
        return level;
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
    public Double getAccuracy() {
        return accuracy;
    }

    @Override
    public Long getLastChanged() {
        return lastChanged;
    }

    @Override
    public Double getStayPercentage() {
        return stayPercentage;
    }

    @Override
    public Long getStayDuration() {
        return stayDuration;
    }

    @Override
    public String getDayhourPattern() {
        return dayhourPattern;
    }

    @Override
    public String getWeekdayPattern() {
        return weekdayPattern;
    }

    @Override
    public Integer getDefaultObjective() {
        return defaultObjective;
    }

    @Override
    public Integer getNumberOfVisits() {
        return numberOfVisits;
    }
}
