/*
 * Read-only medal with an identifier, name, description and image URL.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLMedal {

	long getId();

	String getName();

	String getDesc();

	String getImageURL();

}
