/*
 * Empty abstract base that joins the domain-object base with the reading marker.
 */
package nl.lanbetec.movesmarter.measurement.domain;

public abstract class AbstractReading extends DomainObject implements SLReading {

}
