package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

/**
 * This entity defines a reward.
 * Note that not all fields have to be non-null
 * 
 */
public interface SLReward {


	UnitType getUnitType();

	/**
	 * Primitive, so units cannot be null, unlike the other getters.
	 */
	double getUnits();

	SLPointType getPointType();

	SLMedal getMedal();

	SLBadge getBadge();
}
