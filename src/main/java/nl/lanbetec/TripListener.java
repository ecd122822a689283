package nl.lanbetec;

import event.SensorEvent2;

public interface TripListener {
	void notify(SensorEvent2 event);
	
	void manualTripEndDetected();
	
	void sensingResumed();
}
