/*
 * Holds one incentive type's id, name and description, built from values or from JSON.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class IncentiveTypeInfo extends DomainObject implements SLIncentiveType {

    private long seqNo;
    private long id;
    private String description;
    private String name;

    public IncentiveTypeInfo(long seqNo, long id, String name, String description) {
        this.seqNo = seqNo;
        this.id = id;
        this.description = description;
        this.name = name;
    }

    /**
     * Only "id" is required; seqNo is not read and stays 0, and a missing name becomes an empty
     * string.
     */
    public IncentiveTypeInfo(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.name = json.optString("name");
        this.description = json.optString("description", null);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDesc() {
        return description;
    }

    /**
     * Returns the same description as getDesc.
     */
    public String getDetails() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }
}
