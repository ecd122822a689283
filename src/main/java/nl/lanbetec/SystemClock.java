package nl.lanbetec;

/**
 * Clock based on the system time
 */
public class SystemClock implements Timestamped {

	/**
	 * Wall-clock milliseconds since the epoch; this jumps when the system time is changed.
	 */
	public long getTimestamp() {
		return System.currentTimeMillis();
	}
}
