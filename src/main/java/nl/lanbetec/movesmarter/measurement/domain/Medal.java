/*
 * A medal from the server, with an id, name, description and image URL.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Medal extends DomainObject implements SLMedal {

    private long seqNo;
    private long id;
    private String name;
    private String description;
    private String imageUrl;

    public Medal(long seqNo, long id, String name, String description, String imageUrl) {
        this.seqNo = seqNo;
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    /**
     * Built from a server reply, seqNo stays zero. An absent name becomes an empty string, because
     * optString has no fallback here, while an absent description or imageURL becomes null. A
     * missing id throws JSONException.
     */
    public Medal(JSONObject json) throws JSONException {
        this.id = json.getLong("id");
        this.name = json.optString("name");
        this.description = json.optString("description", null);
        this.imageUrl = json.optString("imageURL", null);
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

    /**
     * Returns the same field as getDesc.
     */
    public String getDescription() {
        return description;
    }

    @Override
    public String getImageURL() {
        return imageUrl;
    }
}
