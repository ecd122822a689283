/*
 * Holds one award and builds it either from explicit values or from a JSON object. The JSON
 * constructor fills the scalar fields directly. It turns the nested incentive, trips, user, point
 * type, medal and badge into their own domain objects, and leaves each one null or empty when its
 * key is absent. The getters then return the stored references unchanged.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Award implements SLAward {

    private Long id;
    private Long timestamp;
    private SLIncentive incentive;
    private String reason;
    /**
     * Starts as an empty list so the JSON constructor can append to it; the value constructor
     * replaces it with whatever list is passed in.
     */
    private List<SLMeasurement> trips = new ArrayList<SLMeasurement>();
    private UserRef user;
    private Double units;
    private UnitType unitType;
    private SLPointType pointType;
    private SLBadge badge;
    private SLMedal medal;

    public Award(Long id,
                 Long timestamp,
                 SLIncentive incentive,
                 String reason,
                 List<SLMeasurement> trips,
                 UserRef user,
                 Double units,
                 UnitType unitType,
                 SLPointType pointType,
                 SLBadge badge,
                 SLMedal medal) {

        this.id = id;
        this.timestamp = timestamp;
        this.incentive = incentive;
        this.reason = reason;
        this.trips = trips;
        this.user = user;
        this.units = units;
        this.unitType = unitType;
        this.pointType = pointType;
        this.badge = badge;
        this.medal = medal;
    }

    /**
     * Only unitType and units are mandatory here, because getInt and getDouble throw JSONException
     * when the key is missing; every other key falls back to a default or stays null.
     */
    public Award(JSONObject json) throws JSONException {
        // optLong yields 0 when "id" is absent, so a missing id becomes 0L rather than null.
        this.id = json.optLong("id");
        // Seconds are scaled to milliseconds, e.g. 1700 becomes 1700000; a missing timestamp stays
        // 0.
        this.timestamp = json.optLong("timestamp", 0L) * 1000L; // Java uses milliseconds

        JSONObject incentiveJson = json.optJSONObject("incentive");
        if (incentiveJson != null) {
            this.incentive = new Incentive(incentiveJson);
        }
        // optString returns an empty string, not null, when "reason" is absent.
        this.reason = json.optString("reason");

        JSONArray tripsJson = json.optJSONArray("trips");
        if (tripsJson != null) {
            for (int i = 0; i < tripsJson.length(); i++) {
                // Each element must be a JSON object, otherwise getJSONObject throws and the whole
                // award fails to parse.
                trips.add(new TripMeasurement(tripsJson.getJSONObject(i)));
            }
        }

        JSONObject userJson = json.optJSONObject("user");
        if (userJson != null) {
            this.user = new UserRef(userJson);
        }

        this.unitType = UnitType.fromInt(json.getInt("unitType"));
        this.units = json.getDouble("units");
        JSONObject pointTypeJson = json.optJSONObject("pointType");
        if (pointTypeJson != null) {
            pointType = new PointType(pointTypeJson);
        }

        JSONObject medalJson = json.optJSONObject("medal");
        if (medalJson != null) {
            medal = new Medal(medalJson);
        }

        JSONObject badgeJson = json.optJSONObject("badge");
        if (badgeJson != null) {
            badge = new Badge(badgeJson);
        }

    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public SLIncentive getIncentive() {
        return incentive;
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public List<SLMeasurement> getTrips() {
        return trips;
    }

    public UserRef getUser() {
        return user;
    }

    @Override
    public Double getUnits() {
        return units;
    }

    @Override
    public UnitType getUnitType() {
        return unitType;
    }

    @Override
    public SLPointType getPointType() {
        return pointType;
    }

    @Override
    public SLBadge getBadge() {
        return badge;
    }

    @Override
    public SLMedal getMedal() {
        return medal;
    }
}
