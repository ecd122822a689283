package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

/**
 * This entity describes awards that have been spent.
 * 
 * Note that not all fields have to be non-null
 * 
 */
public interface SLSpentAward {

	/**
	 * SpentAwardImpl fills id and timestamp from JSON with 0 when they are missing, so they are
	 * not null after parsing.
	 */
	Long getId();

	Long getTimestamp();

	UnitType getUnitType();

	Double getUnits();

	SLPointType getPointType();

	SLBadge getBadge();

	SLMedal getMedal();

	/**
	 * Get an optional human-readable description.
	 * 
	 * @return the description or null
	 */
	String getDescription();

	/**
	 * Get an external reference.
	 * 
	 * @return the external ref as String
	 */
	String getExternalReference();
}
