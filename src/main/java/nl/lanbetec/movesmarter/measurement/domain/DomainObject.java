/*
 * Common abstract base that only marks its subclasses as Serializable.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.io.Serializable;

public abstract class DomainObject implements Serializable {}
