/*
 * Tracks the user's position along a Route and announces waypoint changes. After start() obtains
 * the fine-location permission, the manager registers itself with the LocationListenerManager.
 * Each location update is forwarded to the map, and the nearest waypoint is found. When the user
 * comes within the trigger radius of a waypoint other than the current one, listeners get an
 * "mWaypoint" property change, the direction is spoken, and a notification is posted if the
 * activity is not visible. stop() unregisters the listener and halts speech.
 */
package com.solrorex.regioapp.route;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.solrorex.regioapp.KpoApplication;
import com.solrorex.regioapp.LocationListenerManager;
import com.solrorex.regioapp.MainActivity;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Direction;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.model.Waypoint;
import com.solrorex.regioapp.routes.map.MapViewManager;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import rx.functions.Action1;

public class NavigationManager implements LocationListener,
        GoogleApiClient.ConnectionCallbacks {
    /**
     * Distance in metres within which a newly closest waypoint becomes current;
     * Location.distanceTo also returns metres.
     */
    private static final float TRIGGER_RADIUS = 50;

    private final Route mRoute;
    private final Context mContext;
    /**
     * Result of the permission request in startNavigation; stays null until that callback runs.
     */
    private Boolean mGranted;

    /**
     * Delivers waypoint changes to the listener passed at construction; NavigationPresenter passes
     * itself.
     */
    private final PropertyChangeSupport mPcs = new PropertyChangeSupport(this);
    @NonNull
    private final MapViewManager mMapViewManager;
    @NonNull
    private final LocationListenerManager mLocationListenerManager;
    /**
     * Waypoint the user is treated as being at; it starts as the route's first waypoint and stays
     * null for a route without waypoints.
     */
    private Waypoint mCurrentWaypoint;


    @NonNull
    private final TextToSpeech mTextToSpeech;


    public NavigationManager(@NonNull Route route, @NonNull Context context, @NonNull PropertyChangeListener listener,
                             @NonNull MapViewManager mapViewManager, @NonNull LocationListenerManager locationListenerManager,
                             @NonNull TextToSpeech textToSpeech) {
        mRoute = route;
        mContext = context;
        mMapViewManager = mapViewManager;

        // An empty route leaves mCurrentWaypoint null; the presenter only builds a manager when
        // waypoints exist.
        if (!mRoute.getWaypoints().isEmpty()) {
            mCurrentWaypoint = mRoute.getWaypoints().get(0);
        }
        mPcs.addPropertyChangeListener(listener);

        mLocationListenerManager = locationListenerManager;


        mTextToSpeech = textToSpeech;
    }

    private void startNavigation() {
        // The subscriber receives whether fine location is granted. Only on a grant does the
        // manager start receiving location updates; otherwise a dialog explains that the
        // permission is missing.
        RxPermissions.getInstance(mContext).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {
                mGranted = granted;
                if (!granted) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.location_permission_not_granted_title))
                            .setMessage(mContext.getString(R.string.location_permission_not_granted_message))
                            .create();
                    alertDialog.show();
                } else {
                    mLocationListenerManager.add(NavigationManager.this);
                }
            }
        });
    }

    /**
     * Requests the same permission again and only shows the denial dialog; unregistering from
     * updates happens in stop().
     */
    private void stopNavigation() {
        RxPermissions.getInstance(mContext).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean granted) {//todo check for null
                if (!granted) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setTitle(mContext.getString(R.string.location_permission_not_granted_title))
                            .setMessage(mContext.getString(R.string.location_permission_not_granted_message))
                            .create();
                    alertDialog.show();
                }
            }
        });
    }


    /**
     * Linear scan for the waypoint nearest to the location by straight-line distance. The first
     * waypoint seeds the comparison, and a later one replaces it only when strictly closer, so
     * ties keep the earlier waypoint. For example, waypoints at 120 m, 40 m and 40 m yield the
     * second one. Returns null for a route without waypoints.
     */
    private Waypoint getClosestWaypoint(Location location) {
        Waypoint closestWaypoint = null;
        Location closestWaypointLocation = null;
        for (Waypoint w : mRoute.getWaypoints()) {
            final Location waypointLocation = w.getNode().getLocation();
            // The first iteration seeds the candidate; its own distance then equals the reference,
            // so the strict check below keeps it.
            if (closestWaypoint == null) {
                closestWaypoint = w;
                closestWaypointLocation = waypointLocation;
            }
            final float distance = location.distanceTo(waypointLocation);
            if (distance < location.distanceTo(closestWaypointLocation)) {
                closestWaypoint = w;
                closestWaypointLocation = waypointLocation;
            }
        }
        return closestWaypoint;
    }

    @Override
    public void onLocationChanged(Location location) {

        // The map gets every update, even when no waypoint changes.
        mMapViewManager.onLocationChanged(location);

        final Waypoint closestWaypoint = getClosestWaypoint(location);

        /**If the user is close enough to a different waypoint, fire the propertychange event
         * */
        if (closestWaypoint.getId() == mCurrentWaypoint.getId()) {
            /**
             * Current waypoint, never change when this happens
             * */
        } else {
            /**
             * The closest waypoint has changed, check if we're close enough to it
             * */
            if (closestWaypoint.getNode().getLocation().distanceTo(location) < TRIGGER_RADIUS) {

                // The event carries the previous waypoint as its old value, so it must fire before
                // mCurrentWaypoint is overwritten. For example, with current order 3 and the user
                // 30 m from the nearest waypoint of order 4, listeners receive (3, 4).
                mPcs.firePropertyChange("mWaypoint", mCurrentWaypoint, closestWaypoint);
                mCurrentWaypoint = closestWaypoint;

                // Speaks the direction attached to the new waypoint, if the route has one.
                applyDirection(mCurrentWaypoint);
                // Posts a notification only while the app's activity is not visible, so the user
                // still learns of the change.
                if (!KpoApplication.isActivityVisible()) {
                    showNotification(mCurrentWaypoint);
                }

            }

        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only shows a toast; location tracking itself is set up by start().
        if (mGranted) {
            Toast.makeText(mContext, "GRANTED", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Called by the presenter once its view has control; registration happens asynchronously after
     * the permission result arrives.
     */
    public void start() {
        startNavigation();
    }

    /**
     * Unregisters from location updates and interrupts any direction still being spoken.
     */
    public void stop() {
        stopNavigation();
        mLocationListenerManager.remove(this);

        //todo wait for utterance to finish, then disconnect
        mTextToSpeech.stop();

    }

    @Override
    public void onConnectionSuspended(int i) {
        System.out.println("NavigationManager.onConnectionSuspended");
    }

    private void showNotification(Waypoint waypt) {
        /**prepare intent which is triggered if the
         notification is selected*/
        Intent intent = new Intent(mContext, MainActivity.class);
        // SINGLE_TOP reuses MainActivity when it is already on top, so tapping the notification
        // does not stack a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT updates an existing pending intent with request code 0 instead of
        // creating a second one.
        PendingIntent pIntent = PendingIntent.getActivities(mContext, 0, new Intent[]{intent}, PendingIntent.FLAG_UPDATE_CURRENT);
        // The direction text is shown both collapsed and expanded through BigTextStyle; it is an
        // empty string when the waypoint has no direction.
        Notification n  = new Notification.Builder(mContext)
                .setSmallIcon(R.drawable.ic_notification_black)
                .setContentTitle(mContext.getResources().getString(R.string.navigation))
                .setContentText(getDirectionDescription(waypt))
                .setStyle(new Notification.BigTextStyle().bigText(getDirectionDescription(waypt)))
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setSound(null)
                .setContentIntent(pIntent).build();
        n.defaults |= Notification.DEFAULT_SOUND;

        NotificationManager notificationManager =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 2 makes each new waypoint notification replace the previous one rather than
        // pile up.
        notificationManager.notify(2, n);
    }

    private void utterDirection(Direction direction) {
        // speak with a Bundle and an utterance id exists from API 21; on older devices no
        // direction is spoken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH drops any direction still queued, so only the latest one is spoken.
            mTextToSpeech.speak(direction.getContent(), TextToSpeech.QUEUE_FLUSH, new Bundle(), "Navigation");
        }
    }

    private void applyDirection(Waypoint waypt) {
        Direction currentDirection = mRoute.getDirectionForWaypoint(waypt.getId());
        if (currentDirection != null) {
            utterDirection(currentDirection);
        }
    }

    /**
     * Falls back to an empty string so the notification text is never null.
     */
    private String getDirectionDescription(Waypoint waypt) {
        Direction currentDirection = mRoute.getDirectionForWaypoint(waypt.getId());

        return currentDirection != null ? currentDirection.getContent() : "";

    }
}
