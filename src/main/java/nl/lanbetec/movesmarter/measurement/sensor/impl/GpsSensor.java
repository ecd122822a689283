/*
 * Turns the platform GPS provider on and off under a watchdog and passes each fix to dispatch and,
 * when a stream is given, to a CSV log. start records the start time, posts a subscription to the
 * handler and arms a repeating alarm about every 60 s. Each alarm broadcast reaches
 * toggleReceiver, which reads lastUpdateTime, gpsSubscribed, wantGps and retryIndex to decide
 * whether to pause GPS, resume it or end it. The location listener refreshes lastUpdateTime on
 * every fix. stop cancels the alarm, unregisters the receiver and unsubscribes for good.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;

import java.io.PrintStream;
import java.util.Locale;

import nl.lanbetec.DateFormatter;
import nl.lanbetec.DebugLog;
import nl.lanbetec.Sensor2;

/**
 * Extracts GPS location information
 * 
 */
public class GpsSensor extends Sensor2 {
  /**
   * True once a subscription runnable has run, until unsubscribeGps; it decides whether the
   * watchdog looks for a stalled fix or for a pending retry.
   */
  private boolean gpsSubscribed;
  /**
   * Stays true after a temporary unsubscribe so the watchdog knows to re-enable GPS; a permanent
   * unsubscribe clears it.
   */
  private boolean wantGps;
  
  /**
   * Off-time in milliseconds before each re-enable, picked by retryIndex; every entry is 60 s, so
   * after a timeout GPS stays off for a little over a minute, until the next alarm tick past that
   * point.
   */
  private static final long[] retryIntervals = { 
    60 * 1000, 
    60 * 1000, 
    60 * 1000, 
    60 * 1000, 
    60 * 1000, 
    60 * 1000,
  };

  private PendingIntent toggleIntent = null;
  private int retryIndex = 0;
  /**
   * Limit in minutes taken from start's first argument; zero or negative means no limit.
   */
  private long maxDetectionTime = -1;
  private long startTime = 0;
  /**
   * Reset on every fix, subscribe and unsubscribe, so the watchdog measures time since the last
   * fix or the last switch, whichever came later.
   */
  private long lastUpdateTime = 0;  
  /**
   * Created on the constructing thread, so subscription runnables run on that thread's looper,
   * which requestLocationUpdates without an explicit looper relies on.
   */
  final Handler handler = new Handler();
  AlarmManager alarmManager = null;
  
  private LocationManager locationManager;
  private LocationListener locationListener;
  private GpsStatus.Listener gpsStatusListener;  

  /* periodically checks whether GPS has to be switched off or on again */
  private BroadcastReceiver toggleReceiver = new BroadcastReceiver() {
    // Runs on each alarm tick. Example with maxDetectionTime 5: once more than 300000 ms have
    // passed since start, GPS is switched off permanently and no retry follows. Otherwise, while
    // subscribed, more than 60 s without a fix pauses GPS; while paused but wanted, once
    // retryIntervals[retryIndex] ms have passed since the pause, GPS is re-enabled and retryIndex
    // moves up, clamped at the last index.
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("nl.lanbetec.movesmarter.measurement.TOGGLE_GPS_ACTION".equals(intent.getAction())) {
            DebugLog.logInfo("GPSSensor", "Received a broadcast to check if GPS status needs to be toggled...");
            // Turn off gps when max detection time has been reached    
            try {
              long currentTime = System.currentTimeMillis();
              if ((maxDetectionTime > 0) 
                  && (currentTime - startTime) > (maxDetectionTime * 60 * 1000)) {
                DebugLog.logInfo("GPSSensor", "Turning off GPS since the max detection time has been exceeded");
                unsubscribeGps(false);
                return;
              }

              long timeSinceLastUpdate = currentTime - lastUpdateTime;
              DebugLog.logDebug("GPSSensor", "Checking if we need to toggle GPS status... " +
                  "(last update: " + timeSinceLastUpdate / 1000 + "s ago)");
              
              if (gpsSubscribed) {
                if (timeSinceLastUpdate > (60 * 1000)) {
                  if (retryIndex < retryIntervals.length) {
                    DebugLog.logInfo("GPSSensor", "Disabling GPS for " + retryIntervals[retryIndex] / 1000 + "s " + 
                        "- No location updates within allowed interval (has been on for " + timeSinceLastUpdate / (1000) + "s); will try again later");
                    // Temporary: wantGps stays true and retryIndex is kept, so a later tick
                    // re-enables GPS.
                    unsubscribeGps(true);                
                  } else {
                    DebugLog.logInfo("GPSSensor", "Disabling GPS; no location update received after last timeout; will not try again");
                    unsubscribeGps(false);
                  }
                }
              } else if (wantGps) {
                if (timeSinceLastUpdate > retryIntervals[retryIndex] && retryIndex < retryIntervals.length) {
                  DebugLog.logInfo("GPSSensor", "Re-enabling GPS again (has been off for " + timeSinceLastUpdate/1000 + "s)");
                  retryIndex++;
                  if (retryIndex >= retryIntervals.length) {
                    // stick to last interval 
                    retryIndex = retryIntervals.length - 1;
                  }
                  // subscribeGps refreshes lastUpdateTime, giving the new subscription a full 60 s
                  // to produce a fix.
                  subscribeGps();
                }
              }
            }
            catch (Throwable t) {
                DebugLog.logErrorWithException(
                    "GPSSensor",
                    "run() method to check and toggle GPS status encountered an exception that would have caused it to terminate: ",
                    t);
            }
       }
      }
  };

  /**
   * Creates a new GPSSensor
   * 
   * @param context
   *          the application context (Service context)
   * @param locationManager
   *          the system location manager
   */
  public GpsSensor(Context context, LocationManager locationManager, PrintStream stream) {
    super(context, stream);
    if (stream != null) {
      // Header matches the row printed in onLocationChanged: device time, fix time, then six
      // location values.
      stream.println("#Tdevice,Tsensor,latitude,longitude,accuracy,altitude,bearing,speed");
    } else {
      DebugLog.logWarning("GPSSensor", "GPS logging disabled");
    }

    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    this.locationManager = locationManager;

    locationListener = new GpsLocationListener();
    gpsStatusListener = new GpsStatusListener();
  }

  /**
   * Posts rather than subscribing directly, so the work runs on the handler's thread, and an
   * unsubscribeGps before it runs removes it. The flags are set even if requestLocationUpdates
   * threw, so the watchdog later times the silent subscription out and retries.
   */
  private synchronized void subscribeGps() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        lastUpdateTime = System.currentTimeMillis();
        DebugLog.logInfo("GPSSensor", "Subscribing to GPS location updates");
        if (!gpsSubscribed) {
          try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 0, locationListener);
          } catch (Exception e) {
            DebugLog.logWarning("GPSSensor", "Could not subscribe to gps location updates: " + e);
          }
          locationManager.addGpsStatusListener(gpsStatusListener);
        } else {
          DebugLog.logWarning("GPSSensor", "Ignoring call to subscribe to GPS location updates - already subscribed");
        }
        gpsSubscribed = true;
        wantGps = true;
      }
    });
  }

  /**
   * The optional first argument is the maximum detection time in minutes as a Long; anything else
   * disables the limit. The first alarm fires about 60 s after start and then about every 60 s;
   * FLAG_CANCEL_CURRENT replaces any earlier pending intent for the same action.
   */
  @Override
  public synchronized void start(Object... args) {
    // retrieve arguments; first extra argument = detection time in minutes
    if (args.length > 0 && args[0] instanceof Long) {
      maxDetectionTime = (Long)args[0];
    } else {
      // negative value will switch off max detection time
      maxDetectionTime = -1;
    }
        
    DebugLog.logDebug("GPSSensor", "Starting GPS ...");

    // register startTime for the max detection time check
    startTime = System.currentTimeMillis();

    DebugLog.logInfo("GPSSensor", "GPS started, detection time = " + maxDetectionTime);

    subscribeGps();

    context.registerReceiver(toggleReceiver, new IntentFilter("nl.lanbetec.movesmarter.measurement.TOGGLE_GPS_ACTION"));
    Intent intent = new Intent("nl.lanbetec.movesmarter.measurement.TOGGLE_GPS_ACTION");
    toggleIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60 * 1000, 60 * 1000, toggleIntent);
  }

  /**
   * startTime above zero marks that start registered the receiver; the unregister failure for a
   * receiver that was not registered is swallowed. Unsubscribing here is permanent and resets
   * retryIndex.
   */
  @Override
  public synchronized void stop() {
    if (toggleIntent != null) {
      alarmManager.cancel(toggleIntent);
      toggleIntent = null;
    }
    if (startTime > 0) {
      try {
        this.context.unregisterReceiver(toggleReceiver);
      } catch (IllegalArgumentException ex) {
        /* OK, was not registered */
      }
      startTime = 0;
    }
  
    // unsubscribe
    unsubscribeGps(false);
    DebugLog.logInfo("GPSSensor", "Stopped");
  }

  /**
   * temporary true means a pause the watchdog will undo: wantGps stays true and retryIndex is
   * kept. temporary false ends GPS until the next start and resets retryIndex to 0.
   */
  private synchronized void unsubscribeGps(boolean temporary) {
    DebugLog.logInfo("GPSSensor", "Unsubscribing from GPS location updates (resubscribe: " + temporary + ")");
    // A subscription posted but not yet run is dropped too
    handler.removeCallbacksAndMessages(null);
    if (gpsSubscribed && locationListener != null) {
      try {
        locationManager.removeUpdates(locationListener);
      } catch (IllegalArgumentException ex) {
        /* may have been stopped before started */
      }
      try {
        locationManager.removeGpsStatusListener(gpsStatusListener);
      } catch (IllegalArgumentException ex) {
        /* may have been stopped before started */
      }
    } else {
      DebugLog.logWarning("GPSSensor", "Attempting to unsubscribe while not subscribed - ignored");
    }

    // Restarts the off-time clock that the watchdog compares against retryIntervals.
    lastUpdateTime = System.currentTimeMillis();
    wantGps = temporary;
    gpsSubscribed = false;
    
    if (!temporary) {
      retryIndex = 0;
    }
  }

  /**
   * Each fix refreshes lastUpdateTime, which keeps the watchdog from pausing GPS; ts is the device
   * clock, location.getTime() the fix's own time.
   */
  private class GpsLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
      long ts = System.currentTimeMillis();
      lastUpdateTime = ts;

      // call logging function for every location update
      DebugLog.logDebug("GPSSensor", "Location changed: " + location);
      if (logStream != null) {
        logStream.printf(Locale.ENGLISH, "%s,%s,%f,%f,%f,%f,%f,%f%n", DateFormatter
            .formatTimeMillis(ts), DateFormatter.formatTimeMillis(location.getTime()), location.getLatitude(),
            location.getLongitude(), location.getAccuracy(), location.getAltitude(), location.getBearing(), location
                .getSpeed());
      }

      dispatch(ts, location);
    }

    @Override
    public void onProviderDisabled(String provider) {
      DebugLog.logWarning("GPSSensor", "Provider disabled: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
      DebugLog.logInfo("GPSSensor", "Provider enabled: " + provider);
    };

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      String statusStr = "Unknown";
      switch (status) {
      case LocationProvider.OUT_OF_SERVICE:
        statusStr = "Out of Service";
        break;
      case LocationProvider.TEMPORARILY_UNAVAILABLE:
        statusStr = "Temporarily unavailable";
        break;
      case LocationProvider.AVAILABLE:
        statusStr = "Available";
        break;
      }
      DebugLog.logInfo("GPSSensor", "Provider status changed: " + provider + " is now " + statusStr);
    }
  }

  /**
   * Only logs GPS engine events; it holds no state and does not affect the watchdog.
   */
  private static class GpsStatusListener implements GpsStatus.Listener {
    @Override
    public void onGpsStatusChanged(int type) {
      if (type == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
        // Satellite status updates are not logged
        return;
      }

      String statusStr = "Unknown";
      switch (type) {
      case GpsStatus.GPS_EVENT_FIRST_FIX:
        statusStr = "First fix acquired";
        break;
      case GpsStatus.GPS_EVENT_STARTED:
        statusStr = "Started";
        break;
      case GpsStatus.GPS_EVENT_STOPPED:
        statusStr = "Stopped";
        break;
      }
      DebugLog.logDebug("GPSSensor", "GPS status is now " + statusStr);
    }
  }

}
