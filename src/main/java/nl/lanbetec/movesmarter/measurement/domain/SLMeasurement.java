/*
 * One timestamped measurement with a timezone, its reading payload, a validity value and a data
 * quality.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.DataQuality;

public interface SLMeasurement {

	Long getId();

	long getTimestamp();

	long getTimezone();

	SLReading getReading();

	Long getValidity();

	DataQuality getQuality();
	
	

}
