/*
 * Record of a spent award, built from values or from JSON. The JSON constructor tolerates a
 * missing id, timestamp, description, externalReference and user, but it requires unitType and
 * units. pointType, medal and badge are parsed only when present as objects. The user reference is
 * kept here but is not part of the SLSpentAward interface.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

import org.json.JSONException;
import org.json.JSONObject;

public class SpentAwardImpl implements SLSpentAward {
	private Long id;
	private Long timestamp;
	private UnitType unitType;
	private Double units;
	private SLPointType pointType;
	private String description;
	private String externalReference;
	private UserRef user;
	private SLBadge badge;
	private SLMedal medal;

	public SpentAwardImpl(Long id, Long timestamp, String description, String externalReference,
			UserRef user, Double units, UnitType unitType, SLPointType pointType, SLBadge badge,
			SLMedal medal) {
		this.id = id;
		this.timestamp = timestamp;
		this.description = description;
		this.externalReference = externalReference;
		this.user = user;
		this.units = units;
		this.unitType = unitType;
		this.pointType = pointType;
		this.badge = badge;
		this.medal = medal;
	}

	public SpentAwardImpl(JSONObject o) throws JSONException {
		// optLong returns 0 when id is absent, so id becomes 0 rather than null.
		id = o.optLong("id");
		// Seconds become milliseconds, e.g. 1500 becomes 1500000, and an absent timestamp gives 0.
		timestamp = o.optLong("timestamp", 0) * 1000;
		// The explicit null default makes a missing description read as null.
		description = o.optString("description", null);
		// With no default given, a missing reference yields an empty string, not null as
		// description does.
		externalReference = o.optString("externalReference");
		
		JSONObject uo = o.optJSONObject("user");	
		if (uo != null) {
			user = new UserRef(uo);
		}
		
		// getInt and getDouble throw JSONException when unitType or units is missing.
		unitType = UnitType.fromInt(o.getInt("unitType"));
		units = o.getDouble("units");

		JSONObject jso = o.optJSONObject("pointType");
		if (jso != null) {
			pointType = new PointType(jso);
		}
		jso = o.optJSONObject("medal");
		if (jso != null) {
			medal = new Medal(jso);
		}
		jso = o.optJSONObject("badge");
		if (jso != null) {
			badge = new Badge(jso);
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

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getExternalReference() {
		return externalReference;
	}
}
