/*
 * Drives the navigation view for one route. When it gains control of its container, it draws the
 * route, fills the start and end labels, creates a NavigationManager with itself as the property
 * listener, and shows the first waypoint. Each waypoint change the manager reports flows through
 * propertyChange to applyWaypointAsCurrent. That method refreshes the direction text, the strip of
 * neighbouring waypoint labels, the heading and the drawn route. Losing control stops the manager,
 * and drawer and map buttons call back in to move the map or show advertisements.
 */
package com.solrorex.regioapp.route;

import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.LocationListenerManager;
import com.solrorex.regioapp.NavigationStarter;
import com.solrorex.regioapp.model.Direction;
import com.solrorex.regioapp.model.Node;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.model.Waypoint;
import com.solrorex.regioapp.routes.map.MapViewManager;
import com.nhaarman.triad.BasePresenter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class NavigationPresenter extends BasePresenter<NavigationContainer, ActivityComponent> implements PropertyChangeListener {

    private final Route mRoute;
    /**
     * Created anew each time the container gains control; null when the route has no waypoints.
     */
    private NavigationManager mNavigationManager;
    /**
     * Waypoint whose neighbours fill the label strip; cleared when control is lost.
     */
    private Waypoint mCurrentWaypoint;

    private final LocationListenerManager mLocationListenerManager;


    private final TextToSpeech mTextToSpeech;

    public NavigationPresenter(Route route, LocationListenerManager locationListenerManager,
                               NavigationStarter navigationStarter,
                               TextToSpeech textToSpeech) {
        mRoute = route;
        mLocationListenerManager = locationListenerManager;
        mTextToSpeech = textToSpeech;

        // The starter is invoked with the route at construction, before any view is attached.
        navigationStarter.start(route);
    }

    @Override
    protected void onControlGained(@NonNull NavigationContainer container, @NonNull ActivityComponent activityComponent) {
        container.drawRoute(mRoute);

        // With no waypoints, only the route drawing happens and no manager exists.
        if (!mRoute.getWaypoints().isEmpty()) {
            mCurrentWaypoint = mRoute.getWaypoints().get(0);
            final Node first = mRoute.getWaypoints().get(0).getNode();
            final Node last = mRoute.getWaypoints().get(mRoute.getWaypoints().size() - 1).getNode();
            // Prefers the city name and uses the node label when the city is an empty string;
            // getCity must not return null here.
            container.setStartPoint(first.getCity().isEmpty() ? first.getLabel() : first.getCity());
            container.setEndPoint(last.getCity().isEmpty() ? last.getLabel() : last.getCity());

            MapViewManager mapViewManager = container.getMapViewManager();
            // Passing this presenter as the PropertyChangeListener routes waypoint changes back
            // into propertyChange.
            mNavigationManager = new NavigationManager(mRoute, container.context(), this, mapViewManager, mLocationListenerManager, mTextToSpeech);
            mNavigationManager.start();
            // Shows the first waypoint right away rather than waiting for the first location fix.
            applyWaypointAsCurrent(mCurrentWaypoint);
        }
    }

    @Override
    protected void onControlLost() {
        System.out.println("NavigationPresenter.onControlLost");
        // mNavigationManager is null if control was gained with an empty route.
        if (mNavigationManager != null) {
            mNavigationManager.stop();
        }
        mCurrentWaypoint = null;
    }

    /**
     * When functioning correctly, send user updates.
     */
    public void closestWaypointHasChanged(Waypoint waypoint) {
        // Checks for a successor of the waypoint that is still current; if there is none, the
        // update is ignored. For example, with orders 1 to 5 and current order 5, the lookup for
        // order 6 yields null.
        if (getExpectedWaypoint() != null) {
            //user has moved to new waypoint location
            applyWaypointAsCurrent(waypoint);
        } else {
            //user has reached the destination
        }
    }

    /**
     * mCurrentWaypoint must be set first because every apply step below reads it.
     */
    private void applyWaypointAsCurrent(Waypoint waypoint) {
        mCurrentWaypoint = waypoint;
        applyDirection();
        applyNodeNumber();
        applyHeading();
        updateRoute();
    }

    private void updateRoute() {
        // Calls get() without a presence check, so this must only run while a container is
        // attached.
        container().get().refreshRoute(mRoute, mCurrentWaypoint);
    }

    private void applyHeading() {
        Direction direction = mRoute.getDirectionForWaypoint(mCurrentWaypoint.getId());
        if (direction != null && container().isPresent()) {
            container().get().setNavigationHeading(direction.getHeading()); //FIXME need icons / images etc. and implement them into nav view
        }
    }

    /**
     * Fills a four-slot strip: small left is the previous waypoint, large left the current one,
     * large right the next, and small right the one after; a missing neighbour blanks its slot.
     * The instruction text ends up as the next waypoint's label, or empty at the end, because the
     * right-hand branch overwrites what the current waypoint set. For example, with orders 1 to 4
     * and current order 4, only the left slots show 3 and 4.
     */
    private void applyNodeNumber() {
        Waypoint left = getWaypointOffset(-1);


        if (left != null) {

            container().get().setLeftSmallText(left.getNode().getFormattedLabel());

        } else {

            container().get().setLeftSmallText("");

        }

        if (mCurrentWaypoint != null) {

            container().get().setNavigationInstructionText(mCurrentWaypoint.getNode().getFormattedLabel());
            container().get().setLeftLargeText(mCurrentWaypoint.getNode().getFormattedLabel());
        } else {

            container().get().setLeftLargeText("");
        }

        Waypoint right = getWaypointOffset(1);
        if (right != null) {

            container().get().setNavigationInstructionText(right.getNode().getFormattedLabel());
            container().get().setRightLargeText(right.getNode().getFormattedLabel());

        } else {

            container().get().setRightLargeText("");
            container().get().setNavigationInstructionText("");
        }
        Waypoint rightOne = getWaypointOffset(2);
        if (rightOne != null) {

            container().get().setRightSmallText(rightOne.getNode().getFormattedLabel());
        } else {

            container().get().setRightSmallText("");
        }
    }

    private void applyDirection() {
        Direction direction = mRoute.getDirectionForWaypoint(mCurrentWaypoint.getId());
        if (direction != null) {
            container().get().setNavigationInstructionDescription(direction.getContent());
        }
    }

    /**
     * Matches by order value, not list position: with a current waypoint it returns the waypoint
     * whose order equals the current order plus offset, or null if there is none. For example,
     * current order 7 and offset -1 give the waypoint of order 6. Without a current waypoint it
     * falls back to the list index, accepting only positive in-range offsets.
     */
    public Waypoint getWaypointOffset(int offset) {
        Waypoint waypoint = null;
        if (mCurrentWaypoint != null) {
            for (Waypoint w : mRoute.getWaypoints()) {
                //find the waypoint whose order lies the given offset away from the current one
                if (w.getOrder() == mCurrentWaypoint.getOrder() + offset) {
                    waypoint = w;
                    break;
                }
            }

        } else if (offset > 0 && offset < mRoute.getWaypoints().size()) {
            waypoint = mRoute.getWaypoints().get(offset);
        }

        return waypoint;
    }

    /**
     * Next waypoint after the current one by order, or null at the end of the route.
     */
    public Waypoint getExpectedWaypoint() {
        return getWaypointOffset(1);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Waypoint newValue = (Waypoint) evt.getNewValue();
        Waypoint oldValue = (Waypoint) evt.getOldValue();
        // Ignores events without a new waypoint and events whose old and new waypoints share an
        // id.
        if (newValue != null && (oldValue == null || newValue.getId() != oldValue.getId())) {
            closestWaypointHasChanged(newValue);
        }
    }

    /**
     * Moves the map for every waypoint whose formatted label equals the drawer entry; with
     * duplicate labels each match triggers a move, leaving the map at the last one.
     */
    public void onNodeClicked(String drawerValue) {
        if (drawerValue != null) {
            for (Waypoint waypt : mRoute.getWaypoints()) {
                if (waypt.getNode().getFormattedLabel().equals(drawerValue) && container().isPresent()) {
                    container().get().moveMapviewToWaypoint(waypt);
                }
            }
        }
    }

    /**
     * Does nothing while no container is attached.
     */
    public void onCenterIconClicked() {
        if (container().isPresent()) {
            container().get().moveMapviewToCurrentLocation();
        }
    }

    public Route getRoute() {
        return mRoute;
    }

    /**
     * Does nothing while no container is attached.
     */
    public void onNotificationsClicked() {
        System.out.println("NavigationPresenter.onNotificationsClicked");
        if (container().isPresent()) {
            container().get().showAdvertisements();
        }
    }
}
