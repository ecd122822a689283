/*
 * A point type, built either from all four stored values or from a JSON object. getDesc (for
 * SLPointType) and getDescription return the same description.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class PointType extends DomainObject implements SLPointType {

    private long seqNo;
    private long id;
    private String name;
    private String description;

    public PointType(long seqNo, long id, String name, String description) {
        this.seqNo = seqNo;
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /**
     * The JSON must hold a numeric "id", or getLong throws JSONException. A missing name becomes
     * an empty string and a missing description becomes null. seqNo stays 0 because the JSON does
     * not carry it.
     */
    public PointType(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.name = json.optString("name");
        this.description = json.optString("description", null);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDesc() {
        return description;
    }

    public String getDescription() {
        return description;
    }
}
