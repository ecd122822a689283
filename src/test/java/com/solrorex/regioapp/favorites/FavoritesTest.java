/*
 * Checks the favourites screen: its empty message when there are no favourites, then listed event
 * and location favourites, and opening one of them. Favourites are written straight into the
 * default shared preferences under the keys the app reads, so the next visit to the screen lists
 * them. A location id the server does not know is left out of the list.
 */
package com.solrorex.regioapp.favorites;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class FavoritesTest extends AppTestCase {

    @Test
    public void listsFavouriteEventsAndLocationsOrItsEmptyMessageAndOpensOne() {
        startToDashboard();
        clickText("Mijn favorieten");
        waitForScreen(R.id.view_favorites);
        waitUntil("the empty message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen().findViewById(R.id.view_favorites_nofavoritestv).getVisibility() == View.VISIBLE;
            }
        });

        // Written after the first visit, so clicking "Mijn favorieten" again has to load the
        // screen from the new preferences.
        keepFavourites("201", "109");
        clickText("Mijn favorieten");
        waitForText("Stedelijk Museum Kampen");
        waitForText("Weekmarkt Kampen");
        assertEquals(View.GONE, screen().findViewById(R.id.view_favorites_nofavoritestv).getVisibility());

        clickText("Stedelijk Museum Kampen");
        waitForScreen(R.id.view_locationdetail);
        assertEquals("Stedelijk Museum Kampen", ((TextView) screen().findViewById(R.id.view_locationslist_locationrow_titletv)).getText().toString());
    }

    @Test
    public void aLocationTheServerDoesNotKnowIsLeftOutWithNoCrash() {
        // Null means no event favourite. Of the two location ids only 109 is served, so the list
        // shows one row and the screen stays open.
        keepFavourites(null, "999", "109");
        startToDashboard();
        clickText("Mijn favorieten");
        waitForText("Stedelijk Museum Kampen");
        assertEquals(R.id.view_favorites, screen().getId());
        assertEquals(1, ((android.widget.ListView) screen().findViewById(R.id.view_favorites_listview)).getCount());
    }

    /** Keeps the event id and location ids as favourites, where the app keeps them. */
    private static void keepFavourites(String eventId, String... locationIds) {
        // Replaces both sets on every call. commit writes synchronously, so the values are stored
        // before the app reads them.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("event_favorites", eventId == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(eventId)))
                .putStringSet("location_favorites", new HashSet<>(Arrays.asList(locationIds))).commit();
    }
}
