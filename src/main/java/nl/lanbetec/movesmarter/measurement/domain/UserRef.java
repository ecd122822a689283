/*
 * Keeps only a user's id, read from JSON and 0 when missing.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRef extends DomainObject {
    private long id;

    public UserRef(JSONObject json) throws JSONException {
        id = json.optLong("id");
    }

    public long getId() {
        return id;
    }
}
