/*
 * Drives the app through Robolectric from a cold start: the consent screen, the splash that loads
 * data, the dashboard and the drawer. The inherited helpers start the activity, wait for screens
 * and click views by their text. Two tests change what the test server answers before the app
 * starts: one makes a path fail, the other serves edited sample data. That server state therefore
 * has to be set before startApp or startToDashboard runs.
 */
package com.solrorex.regioapp;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;
import com.solrorex.regioapp.otherregions.OtherRegionsView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartAsksConsentThenSplashLoadsTheDashboard() {
        startApp();
        assertEquals(R.id.view_lanbetec, screen().getId());

        screen().findViewById(R.id.view_lanbetec_deny_container).performClick();
        // Denying stores the preference as false. The second test writes that same value directly
        // so that the app starts at the splash instead of the consent screen.
        assertFalse(SharedPreferencesAccessor.getInstance().readBoolean(Key.ENABLE_LANBETEC));
        waitForScreen(R.id.view_dashboard_view);

        // The served menus, slides and homepage events.
        assertNotNull(viewWithText("Snel naar"));
        assertNotNull(viewWithText("Welkom in de Hanzesteden"));
        RecyclerView events = (RecyclerView) screen().findViewById(R.id.view_dashboard_events);
        assertTrue(events.getAdapter().getItemCount() > 1);
    }

    @Test
    public void failedLoadShowsTheMessageAndRetryLoadsTheDashboard() {
        SharedPreferencesAccessor.getInstance(RuntimeEnvironment.getApplication()).put(Key.ENABLE_LANBETEC, false);
        // Failing only the slides request is enough to make the splash show its error holder and
        // stay on the splash screen.
        mServer.failPath("/site/homepage/slides");
        startApp();
        final View error = screen().findViewById(R.id.view_splash_errorholder);
        waitUntil("the failed message", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(R.id.view_splash, screen().getId());

        // Passing null clears the failure, so the retry gets the normal answers and can reach the
        // dashboard.
        mServer.failPath(null);
        screen().findViewById(R.id.view_splash_retrybutton).performClick();
        waitForScreen(R.id.view_dashboard_view);
    }

    @Test
    public void drawerItemsOpenTheDashboardAndExternalLinks() {
        MainActivity activity = startToDashboard();
        screen().findViewById(R.id.view_drawer_viewotherregionstv).performClick();
        waitUntil("other regions", () -> screen() instanceof OtherRegionsView);

        clickText("Home");
        waitForScreen(R.id.view_dashboard_view);

        clickText("Kaart van de regio");
        // The map item leaves the screen as it is and starts a browser activity instead. The test
        // reads that activity from the shadow's queue of started activities.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://kaart-overijssel.example.nl", browser.getDataString());
    }

    @Test
    public void aSpecialsMenuWithoutItemsShowsTheDashboard() throws Exception {
        JsonObject data = sampleData();
        // Only the Banners menu gets an empty items array. The dashboard must still come up with
        // the other menus, such as "Snel naar" and "Tips".
        for (JsonElement menu : data.getAsJsonArray("appmenus")) {
            if (menu.getAsJsonObject().get("typename").getAsString().equals("Banners")) {
                menu.getAsJsonObject().add("items", new JsonArray());
            }
        }
        serve(data);

        startToDashboard();
        assertNotNull(viewWithText("Snel naar"));
        assertNotNull(viewWithText("Tips"));
    }
}
