/*
 * Holds a sensing suspension state set once in the constructor. There are no setters, and the
 * final getters keep subclasses from changing what is reported.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.SLSuspendType;

public class SensingSuspendedStateImpl implements SLSensingSuspendedState {
	private boolean suspended; 
	private SLSuspendType suspendType;
	/**
	 * Timeout is stored as given, with no unit conversion applied.
	 */
	private long timeout;
	
	public SensingSuspendedStateImpl(boolean suspended, SLSuspendType suspendType, long timeout) {
		this.suspended = suspended;
		this.suspendType = suspendType;
		this.timeout = timeout;
	}

	@Override
	public final boolean isSuspended() {
		return suspended;
	}

	@Override
	public final SLSuspendType getSuspendType() {
		return suspendType;
	}

	@Override
	public final long getTimeout() {
		return timeout;
	}
}
