/*
 * Lifecycle contract for components that can be started and stopped.
 */
package nl.lanbetec;

public interface Startable {
	public void start();
	public void stop();
}
