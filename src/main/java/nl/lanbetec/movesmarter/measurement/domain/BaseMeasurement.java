/*
 * Holds what every measurement kind shares and fills it either from constructor arguments or from
 * a server JSON object. Subclasses pass their own reading type to the full constructor and cast it
 * back in their getters, as LocationMeasurement and MobilityProfile do. Only the reading, validity
 * and quality can change after construction.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.DataQuality;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A measurement: a reading at a time, with its local database row id and its server id (null until the
 * server has it). Times are in milliseconds; the server's JSON has them in seconds.
 */
@SuppressWarnings("serial")
public abstract class BaseMeasurement extends DomainObject implements SLMeasurement {

    private long rowId;
    private Long id;
    private long timestamp;
    private long timezone;
    private SLReading reading;
    private Long validity;
    private DataQuality quality;

    public BaseMeasurement(long rowId, Long id, long timestamp, long timezone, SLReading reading) {
        this.rowId = rowId;
        this.id = id;
        this.timestamp = timestamp;
        this.timezone = timezone;
        this.reading = reading;
    }

    /**
     * Leaves timestamp and timezone at zero and reading, validity and quality null; the setters
     * fill the last three.
     */
    public BaseMeasurement(long rowId, Long id) {
        this.rowId = rowId;
        this.id = id;
    }

    /**
     * Builds from a server reply, so rowId stays zero and reading stays null. A missing "time"
     * throws JSONException and a missing timezone becomes 0; each seconds value is scaled to
     * milliseconds, e.g. time 1400000000 gives 1400000000000.
     */
    public BaseMeasurement(JSONObject json) throws JSONException {
        this.id = json.isNull("id") ? null : Long.valueOf(json.getLong("id"));
        this.timestamp = json.getLong("time") * 1000L;
        this.timezone = json.optLong("timezone", 0L) * 1000L;
        // An absent or JSON-null validity or quality becomes null, not zero.
        this.validity = json.isNull("validity") ? null : Long.valueOf(json.getLong("validity") * 1000L);
        this.quality = json.isNull("quality") ? null : DataQuality.fromInt(json.getInt("quality"));
    }

    public long getRowId() {
        return rowId;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getTimezone() {
        return timezone;
    }

    @Override
    public SLReading getReading() {
        return reading;
    }

    @Override
    public Long getValidity() {
        return validity;
    }

    @Override
    public DataQuality getQuality() {
        return quality;
    }

    public void setValidity(Long validity) {
        this.validity = validity;
    }

    public void setReading(SLReading reading) {
        this.reading = reading;
    }

    public void setQuality(DataQuality quality) {
        this.quality = quality;
    }
}
