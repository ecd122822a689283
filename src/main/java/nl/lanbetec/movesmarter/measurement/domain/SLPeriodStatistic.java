/*
 * Totals for one modality over a named period with a start and an end. The boxed return types let
 * any value be reported as null.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

public interface SLPeriodStatistic {
	
	public String getPeriod();
	public ModalityType getModality();
	public Long getPeriodStart();
	public Long getPeriodEnd();
	
	public Long getTotalTime();
	public Double getTotalDistance();
	public Double getTotalCost();
	public Long getTotalcount();
	public SLEmission[] getTotalEmission();
	public Double getTotalCalories();
}
