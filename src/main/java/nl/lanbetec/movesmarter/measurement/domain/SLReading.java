/*
 * Marker interface with no methods, shared by the reading types.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public interface SLReading {
}
