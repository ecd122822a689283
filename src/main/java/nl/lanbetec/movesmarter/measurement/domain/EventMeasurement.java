/*
 * Holds one log row as the upload reads it: CommsClient sends a batch of these to
 * /api/measurements/logs, then passes the same list to deleteLogs to drop the rows the server
 * took.
 */
package nl.lanbetec.movesmarter.measurement.domain;

/**
 * A stored log event (table logs).
 */
@SuppressWarnings("serial")
public class EventMeasurement extends DomainObject {

    private long id;
    private long timestamp;
    private String message;
    private String description;

    /**
     * Values are set only here; with private fields and no setters, an instance keeps what the row
     * held when it was read.
     */
    public EventMeasurement(long id, long timestamp, String message, String description) {
        this.id = id;
        this.timestamp = timestamp;
        this.message = message;
        this.description = description;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
