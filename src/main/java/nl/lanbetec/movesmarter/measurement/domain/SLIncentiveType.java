/*
 * Identifier, name and description of one incentive category.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLIncentiveType {

	long getId();

	String getName();

	String getDesc();
}
