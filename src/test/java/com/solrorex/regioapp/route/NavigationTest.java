/*
 * Robolectric tests of step-by-step navigation along one walking route. A helper opens the route,
 * presses start and then runs the navigation service by hand from the intent the app started, and
 * another helper feeds simulated GPS fixes through the location manager. Each test sets the
 * fine-location permission before starting, then checks the instruction text after fixes; the
 * tests also cover the spoken text, the denial dialog, the map camera after tapping the next node,
 * and a destroyed service that no longer advances.
 */
package com.solrorex.regioapp.route;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.solrorex.regioapp.KpoApplication;
import com.solrorex.regioapp.NavigationService;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.routes.RouteTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends RouteTestCase {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the route's navigate tab, waits for the loaded route, clicks start, and starts the navigation service. */
    private ServiceController<NavigationService> startNavigation() {
        startToDashboard();
        openRoute("Hanzewandeling Kampen");
        ((TabLayout) screen().findViewById(R.id.view_route_detail_tablayout)).getTabAt(2).select();
        idle();
        // The start button is polled until it is enabled, so the click below comes after the route
        // has loaded.
        waitUntil("the start button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen().findViewById(R.id.view_route_navigate_startbutton).isEnabled();
            }
        });
        screen().findViewById(R.id.view_route_navigate_startbutton).performClick();
        waitForScreen(R.id.view_navigation_view);
        // Robolectric records a started service without running it, so the intent's class is
        // checked and the service is then built, created and started from that same intent, with
        // no flags and start id 1.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(NavigationService.class.getName(), service.getComponent().getClassName());
        ServiceController<NavigationService> controller =
                Robolectric.buildService(NavigationService.class, service).create().startCommand(0, 1);
        idle();
        // The controller is returned so a test can destroy the service.
        return controller;
    }

    private String instruction() {
        return ((TextView) screen().findViewById(R.id.view_navigation_instruction_description_tv)).getText().toString();
    }

    private void moveTo(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Each fix carries the GPS provider name and the current time; idling afterwards lets
        // listeners react before the screen is read.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    @Test
    public void locationsAlongTheRouteAdvanceTheInstructionShownAndSpoken() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startNavigation();
        // Before any fix the first step's instruction is shown.
        assertEquals("Steek de brug over en ga rechtsaf naar knooppunt 05.", instruction());

        // This point advances the instruction by one step; the later test shows it is the waypoint
        // of node 5.
        moveTo(52.5545, 5.917);
        assertEquals("Loop langs de Bovenkerk naar knooppunt 48.", instruction());
        // The same text must also be the last one given to the text-to-speech engine from the
        // application component.
        assertEquals("Loop langs de Bovenkerk naar knooppunt 48.",
                shadowOf(((KpoApplication) app()).getApplicationComponent().textToSpeech()).getLastSpokenText());
        moveTo(52.553, 5.9105);
        assertEquals("Ga door de Broederpoort richting knooppunt 33.", instruction());
    }

    @Test
    public void withoutLocationPermissionTheDialogShowsAndNavigationDoesNotStart() {
        shadowOf(app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startNavigation();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // With the permission denied before start, a dialog with the not-granted message is
        // expected.
        assertEquals(string(R.string.location_permission_not_granted_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        moveTo(52.5545, 5.917);
        // The point that advances the instruction in the first test leaves it on the first step
        // here.
        assertEquals("Steek de brug over en ga rechtsaf naar knooppunt 05.", instruction());
    }

    @Test
    public void aLocationAwayFromTheNextWaypointKeepsTheInstructionAndATappedNodeShowsItsWaypoint() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        startNavigation();
        // This fix lies 0.0005 degrees north and east of node 5's waypoint, so the instruction
        // stays on the first step.
        moveTo(52.5550, 5.9175);
        assertEquals("Steek de brug over en ga rechtsaf naar knooppunt 05.", instruction());

        TextView next = (TextView) screen().findViewById(R.id.view_route_progress_right_large_tv);
        // The right-hand large field shows the next node's number, 5.
        assertEquals("5", next.getText().toString());
        next.performClick();
        idle();
        LatLng target = ((MapView) screen().findViewById(R.id.view_navigation_mapview)).getMap().getCameraTarget();
        // Tapping it centres the map on 52.5545, 5.917, the point that advances the first test;
        // String.valueOf turns a missing target into "null" instead of throwing.
        assertEquals(new LatLng(52.5545, 5.917).toString(), String.valueOf(target));
    }

    @Test
    public void aStoppedNavigationServiceNoLongerMovesTheInstructionOn() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is destroyed right after it starts, so the fix below finds no running
        // navigation and the first instruction stays.
        startNavigation().destroy();
        moveTo(52.5545, 5.917);
        assertEquals("Steek de brug over en ga rechtsaf naar knooppunt 05.", instruction());
    }
}
