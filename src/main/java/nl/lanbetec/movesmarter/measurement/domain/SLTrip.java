/*
 * Reading for one trip, covering vehicle, segments, places, modality and vehicle decision levels,
 * objective, user role, passengers, distance, speed, type, cost and group.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.DecisionLevel;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityRole;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TravelObjectiveType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TripType;

public interface SLTrip extends SLReading {

	SLVehicle getVehicle();

	List<SLInfraSegment> getSegments();

	List<SLPersonalPlace> getPlaces();

	DecisionLevel getModalityLevel();

	DecisionLevel getVehicleLevel();

	TravelObjectiveType getMainObjective();

	ModalityRole getUserRole();

	long getRegularTripId();

	int getNumberOfPassengers();

	ModalityType getModality();

	double getDistance();

	double getSpeed();

	TripType getType();

	/**
	 * Cost is boxed, so unlike distance and speed it may be null.
	 */
	Double getTotalCost();

	String getGroupId();

}
