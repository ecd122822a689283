/*
 * Read-only view of a recurring trip: timing with standard deviations, count, places, segments,
 * patterns, distance, modality and names. When RegularTripImpl is parsed from JSON, its time
 * getters return milliseconds, and -1 for any time the JSON leaves out.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

public interface SLRegularTrip {

	long getId();

	long getDepartureTime();

	long getDepartureTimeSD();

	long getArrivalTime();

	long getTravelTime();

	long getTravelTimeSD();

	long getFastestTravelTime();

	long getTotalCount();

	String getName();

	List<SLInfraSegment> getSegments();

	List<SLPersonalPlace> getPlaces();

	String getWeekdayPattern();

	String getDayhourPattern();

	String getTraveltimePattern();

	double getTotalDistance();

	ModalityType getTripModality();

	String getRouteName();

	String getViaName();

	int getWeekDay();
	
	long getLastChanged();

	Integer getDefaultObjective();
	Integer getDefaultRole();

	
}
