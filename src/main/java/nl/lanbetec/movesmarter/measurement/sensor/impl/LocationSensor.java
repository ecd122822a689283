/*
 * Gets locations from Google Play services' fused provider and passes each to dispatch and, if a
 * stream is given, to a CSV log. The constructor builds three LocationRequest objects keyed 2, 1
 * and 0, and priority selects which one start and onConnected subscribe with. The GoogleApiClient
 * connects asynchronously, so start either subscribes at once on a live connection or sets
 * resumeOnConnect and lets onConnected subscribe later. The flags running, connected, subscribed
 * and resumeOnConnect are shared with the connection callbacks and are read and written under the
 * sensor's lock.
 */
package nl.lanbetec.movesmarter.measurement.sensor.impl;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import nl.lanbetec.DateFormatter;
import nl.lanbetec.DebugLog;
import nl.lanbetec.IntCallback;
import nl.lanbetec.Sensor2;

/**
 * Extracts GPS location information
 */
public class LocationSensor extends Sensor2 implements IntCallback {
  // request type: 2 = high accuracy, 1 = balanced, 0 = no power
  private int priority = 1;
  private GoogleApiClient apiClient;
  private LocationListener fusedListener;
  private boolean resumeOnConnect = false;
  private boolean connected = false;
  private boolean subscribed = false;
  private boolean running = false;
  private LocationConnectionListener callbacks = new LocationConnectionListener();

  private Map<Integer, LocationRequest> requests = new HashMap<>();
  private LocationRequest highAccuracyRequest;
  private LocationRequest balancedRequest;
  private LocationRequest noPowerRequest;

  /**
   * Creates a new LocationSensor
   *
   * @param context       the application context (Service context)
   */
  public LocationSensor(Context context, PrintStream stream) {
    super(context, stream);
    // Fails fast when Play services are not usable, so a constructed sensor always has them.
    if (!isPlayServicesAvailable(context)) {
      throw new RuntimeException("Google Play not available");
    }

    fusedListener = new FusedLocationListener();

    // High accuracy: every 5 s, at most every 1 s, and only after 10 m of movement.
    highAccuracyRequest = LocationRequest.create();
    highAccuracyRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    highAccuracyRequest.setInterval(5000);
    highAccuracyRequest.setFastestInterval(1000);
    highAccuracyRequest.setSmallestDisplacement(10);

    // Balanced and no-power both ask for 30 s with a 5 s floor and a 100 m minimum move; they
    // differ only in priority.
    balancedRequest = LocationRequest.create();
    balancedRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    balancedRequest.setInterval(30000);
    balancedRequest.setFastestInterval(5000);
    balancedRequest.setSmallestDisplacement(100);

    noPowerRequest = LocationRequest.create();
    noPowerRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
    noPowerRequest.setInterval(30000);
    noPowerRequest.setFastestInterval(5000);
    noPowerRequest.setSmallestDisplacement(100);

    requests.put(2, highAccuracyRequest);
    requests.put(1, balancedRequest);
    requests.put(0, noPowerRequest);
  }

  /**
   * Does nothing beyond logging when priority has no request or the sensor is already running. The
   * optional Long first argument is written into the shared request object, so the new interval
   * stays for later subscriptions, including the one in onConnected and the restart in onReset.
   */
  @Override
  public void start(Object... args) {
    DebugLog.logDebug("LocationSensor", "Starting...");

    synchronized (this) {
      LocationRequest request = requests.get(priority);
      if (request == null) {
        DebugLog.logError("LocationSensor", "Invalid type: " + priority);
        return; // Invalid type
      }

      if (!running) {
        // Optional first argument overrides the request interval
        if (args.length > 0 && args[0] instanceof Long) {
          request.setInterval((long)args[0]);
        }

        if (apiClient != null
            && connected && apiClient.isConnected()) {
          // An IllegalStateException here drops the client, so the block below builds and connects
          // a new one.
          try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, fusedListener);
            subscribed = true;
          } catch (IllegalStateException e) {
            // Discard the current client
            apiClient = null;
          } catch (Exception e) {
            DebugLog.logWarning("LocationSensor", "Error subscribing to location changes: " + e);
          }
        }

        // Connect if needed
        if (apiClient == null || !(connected && apiClient.isConnected())) {
          // With no live connection, onConnected will subscribe because resumeOnConnect is set.
          // Only a null client is replaced; an existing client that is still connecting is left to
          // finish.
          connected = false;
          resumeOnConnect = true;

          if (apiClient == null) {
            // The old listener is marked stale first, so callbacks from a replaced client are
            // ignored.
            callbacks.setCurrent(false);
            callbacks = new LocationConnectionListener();
            apiClient = new GoogleApiClient.Builder(this.context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(callbacks)
                .addOnConnectionFailedListener(callbacks)
                .build();
            apiClient.connect();
          }
        }

        // Mark as running
        running = true;
      }
    }

    DebugLog.logInfo("LocationSensor", "LocationSensor started");
  }

  /**
   * If subscribed on a live connection, removes the updates. Otherwise clears resumeOnConnect, so
   * a connection still in progress or suspended does not subscribe when it arrives.
   */
  @Override
  public void stop() {
    DebugLog.logDebug("LocationSensor", "Stopping...");
    synchronized (this) {
      if (running) {
        if (apiClient != null && connected && subscribed && apiClient.isConnected()) {
          try {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, fusedListener);
          } catch (IllegalStateException e) {
            // Not connected
          }
          subscribed = false;
        } else {
          // When asynchronously connected; don't resume...
          resumeOnConnect = false;
        }

        // Mark as no longer running
        running = false;
      } else {
        // Suspended connection; don't resume when it reconnects
        resumeOnConnect = false;
      }
    }

    DebugLog.logInfo("LocationSensor", "LocationSensor stopped");
  }

  /**
   * Set the request type: 2 = high accuracy, 1 = balanced, 0 = no power.
   *
   * The default value is balanced (1).
   */
  @Override
  public void onResult(int priority) {
    // Only stored; it takes effect at the next start or onConnected. A value other than 0, 1 or 2
    // makes those log an error and not subscribe.
    this.priority = priority;
  }

  public static boolean isPlayServicesAvailable(Context context) {
    return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
  }

  /**
   * Stops, detaches the client under the lock and disconnects it outside the lock, then starts
   * with no arguments. With apiClient null, start builds and connects a fresh client whose
   * onConnected resubscribes.
   */
  @Override
  public void onReset() {
    // Suspend subscription
    this.stop();

    // Reset connection
    GoogleApiClient client = null;
    synchronized (this) {
      client = this.apiClient;
      this.apiClient = null;

      this.connected = false;
    }

    if (client != null) {
      try {
        client.disconnect();
      } catch (IllegalStateException e) {
        // Already disconnected or connecting
      }
    }

    // Try to resume subscription; will use the updated objects
    this.start(new Object[0]);
  }

  /**
   * One instance per client; current is cleared when start replaces the client, so late callbacks
   * from the old client change nothing.
   */
  private class LocationConnectionListener
      implements
      GoogleApiClient.ConnectionCallbacks,
      GoogleApiClient.OnConnectionFailedListener {

    private boolean current = true;

    private LocationConnectionListener() { }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
      DebugLog.logErrorAtLevel("LocationSensor", "Google Play connection failed!", 2);
    }

    /**
     * Called when a subscribe in onConnected throws IllegalStateException: drops the client and,
     * if the sensor was running, sets resumeOnConnect. running becomes false, so a later start
     * builds a new client.
     */
    private void resetConnection() {
      DebugLog.logInfo("LocationSensor", "LocationSensor client failed!");
      LocationSensor.this.apiClient = null;
      LocationSensor.this.subscribed = false;
      LocationSensor.this.connected = false;
      if (running) {
        LocationSensor.this.resumeOnConnect = true;
      }
      LocationSensor.this.running = false;
    }

    /**
     * Under the sensor lock, marks the connection live and, if a subscription is pending,
     * subscribes with the request for the current priority, which may differ from the one in
     * effect at start.
     */
    @Override
    public void onConnected(Bundle bundle) {
      DebugLog.logInfo("LocationSensor", "Google Play connection connected!");
      synchronized (LocationSensor.this) {
        if (current) {
          LocationSensor.this.connected = true;
          if (resumeOnConnect) {
            DebugLog.logInfo("LocationSensor", "LocationSensor connected");

            if (LocationSensor.this.apiClient != null) {
              try {
                /*
                 * Subscribe according to the desired priority (may have changed...)
                 */
                LocationRequest request = requests.get(priority);
                if (request == null) {
                  DebugLog.logError("LocationSensor", "Invalid type: " + priority);
                  return; // Invalid type
                }

                LocationServices.FusedLocationApi.requestLocationUpdates(
                    apiClient, request, fusedListener);

                LocationSensor.this.resumeOnConnect = false;
                LocationSensor.this.subscribed = true;
              } catch (IllegalStateException e) {
                resetConnection();
              } catch (Exception e) {
                DebugLog.logWarning("LocationSensor", "Error subscribing to location changes: " + e);
              }
            }
          }
        } else {
          DebugLog.logInfo("LocationSensor", "Not current");
        }
      }
      DebugLog.logInfo("LocationSensor", "Google Play connection connected done!");
    }

    /**
     * Marks the connection and subscription gone; a running sensor sets resumeOnConnect so the
     * next onConnected subscribes again, and running becomes false.
     */
    @Override
    public void onConnectionSuspended(int cause) {
      DebugLog.logInfo("LocationSensor", "Google Play connection suspended!");
      synchronized (LocationSensor.this) {
        if (current) {
          LocationSensor.this.connected = false;
          LocationSensor.this.subscribed = false;
          if (running) {
            LocationSensor.this.resumeOnConnect = true;
          }
          LocationSensor.this.running = false;
        } else {
          DebugLog.logInfo("LocationSensor", "Not current");
        }
      }
      DebugLog.logInfo("LocationSensor", "Google Play connection closed done!");
    }

    public final synchronized void setCurrent(boolean current) {
      this.current = current;
    }
  }

  /**
   * Uses the fix's own time as ts, so the first two CSV columns hold the same time.
   */
  private class FusedLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
      long ts = location.getTime();

      DebugLog.logDebug("LocationSensor", "Location changed: " + location);
      if (logStream != null) {
        logStream.printf(Locale.ENGLISH, "%s,%s,%f,%f,%f,%f,%f,%f%n",
            DateFormatter.formatTimeMillis(ts),
            DateFormatter.formatTimeMillis(location.getTime()),
            location.getLatitude(),
            location.getLongitude(),
            location.getAccuracy(),
            location.getAltitude(),
            location.getBearing(),
            location.getSpeed());
      }

      dispatch(ts, location);
    }
  }
}
