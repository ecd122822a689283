/*
 * Read-only view of an award granted under an incentive, with its reward parts, a reason and the
 * linked trip measurements.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.UnitType;

public interface SLAward {

	Long getId();

	Long getTimestamp();

	SLIncentive getIncentive();

	Double getUnits();

	UnitType getUnitType();

	SLPointType getPointType();

	SLMedal getMedal();

	SLBadge getBadge();

	List<SLMeasurement> getTrips();

	String getReason();

}
