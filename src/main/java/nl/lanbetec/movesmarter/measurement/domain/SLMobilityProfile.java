/*
 * Reading that sums observed travel: time, cost, emissions, lost time, distance and travel time.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

public interface SLMobilityProfile extends SLReading {

	long getTotalObservationTime();

	double getTotalCost();

	List<SLEmission> getTotalEmission();

	long getTotalLostTime();

	double getTotalTravelDistance();

	long getTotalTravelTime();

	// total travel info by mode
	List<SLModalityStatistic> getModalityStatistics();
}
