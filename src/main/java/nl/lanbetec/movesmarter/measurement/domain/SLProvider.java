/*
 * Minimal party reference holding only an identifier and a name.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLProvider {

	long getId();

	String getName();
}
