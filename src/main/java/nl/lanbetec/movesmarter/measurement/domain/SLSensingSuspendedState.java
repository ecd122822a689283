package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLSuspendType;

/**
 * Indicates the state of data acquisition.
 */
public interface SLSensingSuspendedState {
	/**
	 * The suspend type and timeout are stored alongside the flag, not derived from it.
	 */
	public boolean isSuspended();
	public SLSuspendType getSuspendType();
	public long getTimeout();
}
