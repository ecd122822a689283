/*
 * Opens the first Wednesday event from the calendar and checks its detail screen: titles,
 * description, image pager, information and contact rows, sharing through a chooser, and toggling
 * the favourite in the event repository. Another test follows the address row to a map with a
 * marker and the next-opening row to the list of opening times. A third checks that events without
 * from/until stamps still open. Rows are read by their position inside each row container, so the
 * expected lists depend on the order in which the screen adds its rows.
 */
package com.solrorex.regioapp.eventdetail;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrorex.regioapp.KpoApplication;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.calendar.CalendarTestCase;
import com.solrorex.regioapp.map.MapView;
import com.solrorex.regioapp.model.Event;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventDetailTest extends CalendarTestCase {

    @Test
    public void choosingAnEventShowsItsDetailSharesAndTogglesTheFavourite() {
        Event event = openFirstWednesdayEvent();
        assertEquals("De Hanze in Overijssel", text(R.id.view_locationslist_eventdetail_titletv));
        assertEquals("Tentoonstelling", text(R.id.view_locationslist_eventdetail_subtitletv));
        assertEquals("Tentoonstelling over de handelssteden Kampen, Zwolle en Deventer.", text(R.id.view_eventdetail_descriptiontv).trim());
        assertEquals(1, ((ViewPager) screen().findViewById(R.id.view_eventdetail_viewpager)).getAdapter().getCount());
        // When, the next opening time, the price; the address of its location and the website.
        assertEquals(Arrays.asList("Wanneer", nextDay(event), "Entree"), rowTitles(R.id.view_eventdetail_infol));
        assertEquals(Arrays.asList("Adres", "Website"), rowTitles(R.id.view_eventdetail_contactl));
        assertEquals("Blijmarkt 20, 8011 NE, Zwolle", rowValue(R.id.view_eventdetail_contactl, 0));

        row(R.id.view_eventdetail_sharel, 0).performClick();
        // Sharing goes through a chooser. The real share intent is its EXTRA_INTENT, whose text is
        // the title, a colon and the website.
        Intent chooser = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("De Hanze in Overijssel: https://fundatie.example.nl/hanze",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The second share row toggles the favourite: its title changes, and the event id enters
        // or leaves the repository's favourite ids. The test starts with no favourites, so the
        // list is empty again after the second click.
        row(R.id.view_eventdetail_sharel, 1).performClick();
        assertEquals("Favoriet", rowTitles(R.id.view_eventdetail_sharel).get(1));
        assertTrue(favoriteIds().contains(event.getId()));
        row(R.id.view_eventdetail_sharel, 1).performClick();
        assertEquals("Toevoegen aan favorieten", rowTitles(R.id.view_eventdetail_sharel).get(1));
        assertTrue(favoriteIds().isEmpty());
    }

    @Test
    public void theAddressShowsTheLocationOnAMapAndTheNextOpeningTimeListsTheOpeningTimes() {
        Event event = openFirstWednesdayEvent();
        row(R.id.view_eventdetail_contactl, 0).performClick();
        waitUntil("the map", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() instanceof MapView && !map().getMarkers().isEmpty();
            }
        });
        Marker marker = map().getMarkers().get(0);
        assertEquals("Museum de Fundatie", marker.getTitle());
        assertEquals(52.511, marker.getPosition().latitude, 1e-9);
        assertEquals(6.095, marker.getPosition().longitude, 1e-9);
        // The camera target must equal the marker's position.
        assertEquals(marker.getPosition(), map().getCameraTarget());

        // The toolbar icon leads back to the event detail.
        screen().findViewById(R.id.view_toolbar_icon).performClick();
        waitForScreen(R.id.view_eventdetail);
        row(R.id.view_eventdetail_infol, 1).performClick();
        waitUntil("the opening times", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() instanceof OpeningTimesView;
            }
        });
        ViewGroup rows = (ViewGroup) screen().findViewById(R.id.view_openingtimes_container);
        // There is one row per calendar entry of the event. The first row starts with the day name
        // of the next opening time, followed by a space.
        assertEquals(event.getCalendar().size(), rows.getChildCount());
        String first = ((TextView) rows.getChildAt(0).findViewById(R.id.information_row_titletv)).getText().toString();
        assertTrue(first, first.startsWith(nextDay(event) + " "));
    }

    @Test
    public void anEventWithoutStampsShowsItsDetail() throws Exception {
        JsonObject data = sampleData();
        for (JsonElement event : data.getAsJsonArray("events")) {
            // Every event loses from_stamp and until_stamp. The detail must still open, with
            // "Wanneer" as its first information row.
            event.getAsJsonObject().remove("from_stamp");
            event.getAsJsonObject().remove("until_stamp");
        }
        serve(data);

        openFirstWednesdayEvent();
        assertEquals("Wanneer", rowTitles(R.id.view_eventdetail_infol).get(0));
    }

    private Event openFirstWednesdayEvent() {
        openCalendar();
        chooseDay(2);
        Event event = waitForEvents().get(0);
        ListView list = (ListView) screen().findViewById(R.id.view_calendar_eventslistview);
        // performItemClick with the first child and the event id as the row id triggers the list's
        // click listener the way a tap would. The first row holds the earliest Wednesday event.
        list.performItemClick(list.getChildAt(0), 0, event.getId());
        waitForScreen(R.id.view_eventdetail);
        return event;
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    /**
     * Returns the child at the given index of a row container. Callers assume that each child is
     * an information row with a title and a value text view.
     */
    private ViewGroup row(int rowsId, int index) {
        return (ViewGroup) ((ViewGroup) screen().findViewById(rowsId)).getChildAt(index);
    }

    private List<String> rowTitles(int rowsId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) screen().findViewById(rowsId)).getChildCount(); i++) {
            titles.add(((TextView) row(rowsId, i).findViewById(R.id.information_row_titletv)).getText().toString());
        }
        return titles;
    }

    private String rowValue(int rowsId, int index) {
        return ((TextView) row(rowsId, index).findViewById(R.id.information_row_valuetv)).getText().toString();
    }

    /** The Dutch name of the day of the event's next opening time. */
    private static String nextDay(Event event) {
        // getDayOfWeek is used as 1 for Monday up to 7 for Sunday, so subtracting 1 indexes the
        // days array from Monday. For example, a Wednesday opening gives 3 and therefore index 2.
        String[] days = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.days);
        return days[event.getUpcomingCalendar().getStartDate().getDayOfWeek() - 1];
    }

    private static List<Long> favoriteIds() {
        return ((KpoApplication) RuntimeEnvironment.getApplication()).getApplicationComponent()
                .getRepositoryGateway().eventRepository().getFavoriteIds();
    }

    private GoogleMap map() {
        return ((com.google.android.gms.maps.MapView) screen().findViewById(R.id.view_map_mapview)).getMap();
    }
}
