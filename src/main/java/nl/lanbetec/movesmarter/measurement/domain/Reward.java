/*
 * Reward built from values or from JSON. The JSON form requires unitType and units. pointType,
 * medal and badge are parsed only when present as nested objects and otherwise remain null.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This entity defines a reward.
 * Note that not all fields have to be non-null
 */
public class Reward extends DomainObject implements SLReward {
	private UnitType unitType;
	private double units;
	private SLPointType pointType;
	private SLMedal medal;
	private SLBadge badge;

	public Reward(UnitType unitType, double units, SLPointType pointType, SLMedal medal, SLBadge badge) {
		this.unitType = unitType;
		this.units = units;
		this.pointType = pointType;
		this.medal = medal;
		this.badge = badge;
	}

	public Reward(JSONObject o) throws JSONException {
		// getInt and getDouble throw JSONException when unitType or units is missing.
		unitType = UnitType.fromInt(o.getInt("unitType"));
		units = o.getDouble("units");

		// optJSONObject yields null for an absent or non-object value, which leaves the matching
		// field null.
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
	public UnitType getUnitType() {
		return unitType;
	}

	@Override
	public double getUnits() {
		return units;
	}

	@Override
	public SLPointType getPointType() {
		return pointType;
	}

	@Override
	public SLMedal getMedal() {
		return medal;
	}

	@Override
	public SLBadge getBadge() {
		return badge;
	}
}
