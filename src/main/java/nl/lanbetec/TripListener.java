/*
 * Callbacks for sensing events, a manually ended trip and resumed sensing.
 */
package nl.lanbetec;

public interface TripListener {
	void notify(SensingController.SensingEvent event);
	
	void manualTripEndDetected();
	
	void sensingResumed();
}
