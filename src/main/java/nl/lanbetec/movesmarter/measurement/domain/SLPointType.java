/*
 * Kind of points, given by an identifier, name and description.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLPointType {

	long getId();

	String getName();

	String getDesc();
}
