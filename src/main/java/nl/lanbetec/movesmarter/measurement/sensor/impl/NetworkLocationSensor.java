/*
 * Collects coarse locations from the platform location manager and passes each to dispatch and,
 * when a stream is given, to a CSV log with the provider name as the last column. start subscribes
 * one listener to the network provider, or to GPS when network is off, and another to the passive
 * provider unless told not to. Both listeners are instances of the same class and share
 * lastFixTime, so of the fixes arriving within 500 ms of each other from either source, only the
 * first is kept. stop removes whichever subscriptions were made.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import java.io.PrintStream;
import java.util.Locale;

import nl.lanbetec.DateFormatter;
import nl.lanbetec.DebugLog;
import nl.lanbetec.Sensor2;

/**
 * Extracts network location information
 * 
 */
public class NetworkLocationSensor extends Sensor2 {

  private LocationManager locationManager;
  private LocationListener networkListener;
  private LocationListener passiveListener;

  private boolean networkSubscribed = false;
  /**
   * Default false; set only after a passive subscription succeeds.
   */
  private boolean passiveSubscribed;
  /**
   * Starts at 0, so the first fix always passes the 500 ms check.
   */
  private long lastFixTime;

  /**
   * Creates a new NetworkLocationSensor
   * 
   * @param context
   *          the application context (Service context)
   * @param locationManager
   *          the system location manager
   */
  public NetworkLocationSensor(Context context, LocationManager locationManager, PrintStream stream) {
    super(context, stream);

    this.locationManager = locationManager;
    networkListener = new NetworkLocationListener();
    passiveListener = new NetworkLocationListener();

    if (stream != null) {
      stream.println("#Tdevice,Tsensor,latitude,longitude,accuracy,source");
    } else {
      DebugLog.logWarning("NetworkLocationSensor", "Network location logging disabled");
    }
  }

  /**
   * Expects a Long interval in milliseconds and a Boolean that, when true, skips the passive
   * subscription. With fewer or other arguments nothing is subscribed and only an error is logged.
   */
  @Override
  public void start(Object... args) {
    DebugLog.logDebug("NetworkLocationSensor", "Starting...");

    if (args.length > 1 && args[0] instanceof Long && args[1] instanceof Boolean) {
      subscribe((Long) args[0], (Boolean) args[1]);
    } else {
      DebugLog.logError("NetworkLocationSensor", "Error in sensor configuration - expected long and boolean argument");
    }

    DebugLog.logInfo("NetworkLocationSensor", "Networklocation started...");
  }

  /**
   * Network is tried first; if it is disabled, the GPS provider is used with the same interval and
   * the same listener. Example: with network off and GPS on, an interval of 10000 gives GPS fixes
   * about every 10 s. The passive listener uses a fixed 15 s whatever the interval.
   */
  private synchronized void subscribe(long interval, boolean overrulePassive) {
    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
      try {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, networkListener);
        networkSubscribed = true;
      } catch (Exception e) {
        DebugLog.logWarning("NetworkLocationSensor", "Could not subscribe to network provider location updates: " + e);
      }
    } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
      try {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, networkListener);
        networkSubscribed = true;
      } catch (Exception e) {
        DebugLog.logWarning("NetworkLocationSensor", "Could not subscribe to gps location updates: " + e);
      }
    } else {
      // No gps or network location sensor available
      DebugLog.logErrorWithLevel("NetworkLocationSensor", "No Location Provider available!", null, 2);
    }

    if (!overrulePassive && locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER)) {
      try {
        locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 15000L, 0, passiveListener);
        passiveSubscribed = true;
      } catch (Exception e) {
        DebugLog.logWarning("NetworkLocationSensor", "Could not subscribe to network provider location updates: " + e);
      }
    }
  }

  /**
   * The flags are cleared even when removal threw, so a second stop skips removal.
   */
  @Override
  public synchronized void stop() {
    DebugLog.logDebug("NetworkLocationSensor", "Unsubscribing from Network Location updates");
    // unsubscribe
    if (networkListener != null && networkSubscribed) {
      try {
        locationManager.removeUpdates(networkListener);
      } catch (IllegalArgumentException e) {
        /* may have been stopped before started */
      }
    }
    networkSubscribed = false;

    if (passiveListener != null && passiveSubscribed) {
      try {
        locationManager.removeUpdates(passiveListener);
      } catch (IllegalArgumentException e) {
        /* may have been stopped before started */
      }
    }
    passiveSubscribed = false;
    DebugLog.logInfo("NetworkLocationSensor", "Unsubscribed from Network Location Updates");
  }

  private class NetworkLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
      long ts = System.currentTimeMillis();
      // Example: a network fix at 10000 ms and a passive fix at 10300 ms: the second is dropped
      // since 300 < 500, while a fix at 10600 ms would pass.
      if (ts - lastFixTime < 500) {
        return; // Ignore updates within 500 ms of the previous one.
      }
      lastFixTime = ts;

      if (logStream != null) {
        logStream.printf(Locale.ENGLISH, "%s,%s,%f,%f,%f,%s%n", DateFormatter.formatTimeMillis(ts), DateFormatter
            .formatTimeMillis(location.getTime()), location.getLatitude(), location.getLongitude(),
            location.getAccuracy(), location.getProvider());
      }

      dispatch(ts, location);
    }

    @Override
    public void onProviderDisabled(String provider) {
      DebugLog.logWarning("NetworkLocationSensor", "Provider disabled: " + provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
      DebugLog.logInfo("NetworkLocationSensor", "Provider enabled: " + provider);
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
      DebugLog.logInfo("NetworkLocationSensor", "Provider status changed: " + provider + " is now " + statusStr);
    }
  }

}
