/*
 * Parses a whole reward catalog from one JSON object into separate typed lists. These cover
 * incentives, badges, medals, providers, point types, incentive types, awards and spent awards,
 * with their summaries. Each list is filled by the matching domain class's JSON constructor. The
 * getters return the lists themselves, so callers see and can change the catalog's own contents.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardCatalog extends DomainObject {

    /**
     * All lists start empty and are never null, so a key missing from the JSON leaves its list
     * empty rather than absent.
     */
    private List<Incentive> incentives = new ArrayList<Incentive>();
    private List<Badge> badges = new ArrayList<Badge>();
    private List<Medal> medals = new ArrayList<Medal>();
    private List<Provider> incentiveProviders = new ArrayList<Provider>();
    private List<PointType> pointTypes = new ArrayList<PointType>();
    private List<IncentiveTypeInfo> incentiveTypes = new ArrayList<IncentiveTypeInfo>();
    private List<Award> awards = new ArrayList<Award>();
    /**
     * Filled from "awardsSummaries" with the same Award parsing as awards; the two lists are kept
     * apart only by their source key.
     */
    private List<Award> awardsSummaries = new ArrayList<Award>();

    private List<SpentAwardImpl> spentAwards = new ArrayList<SpentAwardImpl>();
    /**
     * Filled from "spentAwardsSummaries" with the same parsing as spentAwards.
     */
    private List<SpentAwardImpl> spentAwardsSummaries = new ArrayList<SpentAwardImpl>();

    /**
     * Every key is optional, but any element that is not a JSON object, or that lacks a field its
     * class requires, throws JSONException. Such an error aborts the whole catalog. Awards parse
     * their nested incentive, badge and medal as fresh objects, so an award's incentive is a
     * different instance from the matching entry in incentives even when the ids are equal.
     */
    public RewardCatalog(JSONObject json) throws JSONException {
        JSONArray incentivesJson = json.optJSONArray("incentives");
        if (incentivesJson != null) {
            for (int i = 0; i < incentivesJson.length(); i++) {
                incentives.add(new Incentive(incentivesJson.getJSONObject(i)));
            }
        }

        JSONArray badgesJson = json.optJSONArray("badges");
        if (badgesJson != null) {
            for (int i = 0; i < badgesJson.length(); i++) {
                badges.add(new Badge(badgesJson.getJSONObject(i)));
            }
        }

        JSONArray medalsJson = json.optJSONArray("medals");
        if (medalsJson != null) {
            for (int i = 0; i < medalsJson.length(); i++) {
                medals.add(new Medal(medalsJson.getJSONObject(i)));
            }
        }

        JSONArray incentiveProvidersJson = json.optJSONArray("incentiveProviders");
        if (incentiveProvidersJson != null) {
            for (int i = 0; i < incentiveProvidersJson.length(); i++) {
                incentiveProviders.add(new Provider(incentiveProvidersJson.getJSONObject(i)));
            }
        }

        JSONArray pointTypesJson = json.optJSONArray("pointTypes");
        if (pointTypesJson != null) {
            for (int i = 0; i < pointTypesJson.length(); i++) {
                pointTypes.add(new PointType(pointTypesJson.getJSONObject(i)));
            }
        }

        JSONArray incentiveTypesJson = json.optJSONArray("incentiveTypes");
        if (incentiveTypesJson != null) {
            for (int i = 0; i < incentiveTypesJson.length(); i++) {
                incentiveTypes.add(new IncentiveTypeInfo(incentiveTypesJson.getJSONObject(i)));
            }
        }

        // Spent awards are parsed before awards; the order has no effect on the result because the
        // lists are filled independently.
        JSONArray spentAwardsJson = json.optJSONArray("spentAwards");
        if (spentAwardsJson != null) {
            for (int i = 0; i < spentAwardsJson.length(); i++) {
                spentAwards.add(new SpentAwardImpl(spentAwardsJson.getJSONObject(i)));
            }
        }

        JSONArray spentAwardsSummariesJson = json.optJSONArray("spentAwardsSummaries");
        if (spentAwardsSummariesJson != null) {
            for (int i = 0; i < spentAwardsSummariesJson.length(); i++) {
                spentAwardsSummaries.add(new SpentAwardImpl(spentAwardsSummariesJson.getJSONObject(i)));
            }
        }

        JSONArray awardsJson = json.optJSONArray("awards");
        if (awardsJson != null) {
            for (int i = 0; i < awardsJson.length(); i++) {
                awards.add(new Award(awardsJson.getJSONObject(i)));
            }
        }

        JSONArray awardsSummariesJson = json.optJSONArray("awardsSummaries");
        if (awardsSummariesJson != null) {
            for (int i = 0; i < awardsSummariesJson.length(); i++) {
                awardsSummaries.add(new Award(awardsSummariesJson.getJSONObject(i)));
            }
        }
    }

    public List<Incentive> getIncentives() {
        return incentives;
    }

    public List<Badge> getBadges() {
        return badges;
    }

    public List<Medal> getMedals() {
        return medals;
    }

    public List<Provider> getIncentiveProviders() {
        return incentiveProviders;
    }

    public List<PointType> getPointTypes() {
        return pointTypes;
    }

    public List<IncentiveTypeInfo> getIncentiveTypes() {
        return incentiveTypes;
    }

    public List<Award> getAwards() {
        return awards;
    }

    public List<Award> getAwardsSummaries() {
        return awardsSummaries;
    }

    public List<SpentAwardImpl> getSpentAwards() {
        return spentAwards;
    }

    public List<SpentAwardImpl> getSpentAwardsSummaries() {
        return spentAwardsSummaries;
    }
}
