package nl.lanbetec;

import android.content.Context;

import java.io.PrintStream;
import java.util.ArrayList;

/**
 * Base class for sensors that dispatch sensed values to registered listeners.
 */
public abstract class Sensor2 {

	/**
	 * Guarded by its own monitor. Every change clears cachedListeners so the next dispatch takes a
	 * fresh snapshot.
	 */
	private ArrayList<SensorListener> listeners = new ArrayList<SensorListener>(); 
	private ArrayList<SensorListener> cachedListeners;

	private Object lastValue = null;
	private long lastTimestamp;

	protected Context context;
	protected PrintStream logStream = null;
	
	public Sensor2(Context context, PrintStream logFile) {
		this.context = context;
		this.logStream = logFile;
	}
	
	/* Start the sensor */
    public abstract void start(Object... params);
	
    /* Stop the sensor */
	public abstract void stop();

	/* Optional callback when all sampling should be stopped */
	public void onReset() {
	    // default does nothing
	}
	
    // autoReplay passes the last dispatched value to the new listener
    public void register(SensorListener listener, boolean autoReplay) {
  		synchronized (listeners) {
			listeners.add(listener);
			cachedListeners = null;
		}
  		
  		if(autoReplay) {
  			// Replays outside the lock. Before the first dispatch this passes timestamp 0 and a
  			// null value.
  			listener.onSensorData(lastTimestamp, lastValue);
  		}
    }    
    
    public void unregister(SensorListener listener) {
  		synchronized (listeners) {
			listeners.remove(listener);
			cachedListeners = null;
		}
    }
    
    /**
     * Dispatch iterates a snapshot, so listeners may register or unregister during a callback
     * without concurrent modification errors. The snapshot is reused until the next change.
     */
    private ArrayList<SensorListener> copyListeners() {
		synchronized (listeners) {
			if (cachedListeners == null) {
				cachedListeners = (ArrayList<SensorListener>) listeners.clone();
			}
			
			return cachedListeners;
		}
    }
    
    // store the value as the current sensor state and dispatch it to all 
    // listeners
    public void dispatch(long timestamp, Object value) {
    	
    	// Stored before the listeners run, so a listener registering with autoReplay inside a
    	// callback gets this value.
    	this.lastValue = value;
    	this.lastTimestamp = timestamp;
    	
	    ArrayList<SensorListener> current = copyListeners();
		
		for(SensorListener l : current) {
			l.onSensorData(timestamp, value);
		}		
    }
}
