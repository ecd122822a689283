/*
 * Travel totals for one modality, covering distance, time, lost time, speed, cost and emissions,
 * plus rush-hour and weather context.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

public interface SLModalityStatistic {

	ModalityType getModalityType();

	double getTotalDistance();

	long getTotalTime();

	long getLostTime();

	double getAverageSpeed();
	
	double getTotalCost();

	List<SLEmission> getTotalEmission();

	boolean isInRushHour();

	String getWeatherCondition();
}
