/*
 * Represents an incentive with its types, reward, provider, validity window and image. The JSON
 * constructor converts start and end dates from seconds to milliseconds. It builds
 * IncentiveTypeInfo, Provider and Reward objects from the nested keys and leaves each one empty or
 * null when its key is absent.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Incentive extends DomainObject implements SLIncentive {

    /**
     * Starts empty so the JSON constructor can append to it; the value constructor swaps in the
     * caller's list.
     */
    private List<SLIncentiveType> incentiveTypes = new ArrayList<SLIncentiveType>();

    private long seqNo;
    private long id;
    private SLReward reward;
    private String description;
    private String name;
    private SLProvider provider;
    private long startDate;
    private long endDate;
    private String imageUrl;
    private boolean enabled;

    public Incentive(long seqNo,
                     long id,
                     List<SLIncentiveType> incentiveTypes,
                     SLReward reward,
                     String description,
                     String name,
                     SLProvider provider,
                     long startDate,
                     long endDate,
                     String imageUrl,
                     boolean enabled) {

        this.seqNo = seqNo;
        this.id = id;
        this.incentiveTypes = incentiveTypes;
        this.reward = reward;
        this.description = description;
        this.name = name;
        this.provider = provider;
        this.startDate = startDate;
        this.endDate = endDate;
        this.imageUrl = imageUrl;
        this.enabled = enabled;
    }

    /**
     * Only "id" is required. seqNo and enabled are never read here, so a JSON-built incentive has
     * seqNo 0 and isEnabled() false. A missing name becomes an empty string, and a missing
     * description becomes null.
     */
    public Incentive(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getLong("id");
        this.name = jsonObject.optString("name");
        this.description = jsonObject.optString("description", null);

        // Both dates are multiplied by 1000, e.g. 1600000000 becomes 1600000000000; a missing date
        // gives 0, which is the epoch.
        this.startDate = jsonObject.optLong("startDate", 0L) * 1000L; // Java uses milliseconds
        this.endDate = jsonObject.optLong("endDate", 0L) * 1000L; // Java uses milliseconds

        this.imageUrl = jsonObject.optString("imageURL", null);

        JSONArray incentiveTypesJson = jsonObject.optJSONArray("incentiveTypes");
        if (incentiveTypesJson != null) {
            for (int i = 0; i < incentiveTypesJson.length(); i++) {
                // Each array element must be an object, otherwise the constructor throws.
                incentiveTypes.add(new IncentiveTypeInfo(incentiveTypesJson.getJSONObject(i)));
            }
        }

        JSONObject providerJson = jsonObject.optJSONObject("provider");
        if (providerJson != null) {
            this.provider = new Provider(providerJson);
        }

        JSONObject rewardJson = jsonObject.optJSONObject("reward");
        if (rewardJson != null) {
            this.reward = new Reward(rewardJson);
        }
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public List<SLIncentiveType> getIncentiveTypes() {
        return incentiveTypes;
    }

    @Override
    public SLReward getReward() {
        return reward;
    }

    @Override
    public String getDesc() {
        return description;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Returns the same provider as getProvider, so owner and provider cannot differ.
     */
    @Override
    public SLProvider getOwner() {
        return provider;
    }

    @Override
    public SLProvider getProvider() {
        return provider;
    }

    @Override
    public long getStartDate() {
        return startDate;
    }

    @Override
    public long getEndDate() {
        return endDate;
    }

    @Override
    public String getImageURL() {
        return imageUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
