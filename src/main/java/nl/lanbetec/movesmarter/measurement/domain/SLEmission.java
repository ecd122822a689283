/*
 * Amount of one emission, tagged by a numeric emission type.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLEmission {

	double getAmount();

	long getEmissionType();

}
