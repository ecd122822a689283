/*
 * Holds an incentive provider's id and name, from values or from JSON.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class Provider extends DomainObject implements SLProvider {

    private long seqNo;
    private long id;
    private String name;

    public Provider(long seqNo, long id, String name) {
        this.seqNo = seqNo;
        this.id = id;
        this.name = name;
    }

    /**
     * "id" is required; seqNo is not read and stays 0, and a missing name gives an empty string.
     */
    public Provider(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.name = json.optString("name");
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
