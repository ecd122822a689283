/*
 * Infrastructure segment, exposed only as a list of locations.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

public interface SLInfraSegment {

	List<SLLocation> getLocations();
}
