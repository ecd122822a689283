/*
 * Holds a badge's id, name, description and enabled and disabled image URLs, built from explicit
 * values or from a JSON object.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class Badge extends DomainObject implements SLBadge {

    private long seqNo;
    private long id;
    private String name;
    private String description;
    private String enabledImageUrl;
    private String disabledImageUrl;

    public Badge(long seqNo,
              long id, String name,
              String description,
              String enabledImageUrl,
              String disabledImageUrl) {

        this.seqNo = seqNo;
        this.id = id;
        this.name = name;
        this.description = description;
        this.enabledImageUrl = enabledImageUrl;
        this.disabledImageUrl = disabledImageUrl;
    }

    /**
     * Only "id" is required. A missing name becomes an empty string, and the other strings stay
     * null. seqNo is never read from JSON, so it stays 0.
     */
    public Badge(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.name = json.optString("name");
        this.description = json.optString("description", null);
        // The JSON keys end in upper-case "URL", unlike the field names.
        this.enabledImageUrl = json.optString("enabledImageURL", null);
        this.disabledImageUrl = json.optString("disabledImageURL", null);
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

    @Override
    public String getEnabledImageURL() {
        return enabledImageUrl;
    }

    @Override
    public String getDisabledImageURL() {
        return disabledImageUrl;
    }
}
