/*
 * Robolectric tests that drive the app from the dashboard through location groups, a location's
 * detail, the locations list and sharing, asserting on what each screen shows. Each test uses the
 * base class helpers to start, click and wait, then reads views by id from the current screen,
 * while the private helpers below only read row text or change the served sample data. The
 * favourite test ends the activity and re-creates the application midway to check that the
 * favourite outlives them, and the sharing test must change the served data before the app starts.
 */
package com.solrorex.regioapp.locationgroup;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LocationsTest extends AppTestCase {

    @Test
    public void groupListsChildGroupsThenLocationsInListAndMap() {
        startToDashboard();
        clickText("Eten & Drinken");
        waitForScreen(R.id.view_locationgroup);
        waitForText("Cafés");
        // Two rows are expected in this group's list before one of them is opened by its text.
        assertEquals(2, ((ListView) screen().findViewById(R.id.view_locationgroup_listview)).getCount());
        clickText("Restaurants");

        waitForScreen(R.id.view_childlocationgroup);
        waitForText("3 locaties");
        waitForText("Restaurant De Bottervloot");
        ViewPager pager = (ViewPager) screen().findViewById(R.id.view_sublocationgroup_viewpager);
        // Page 1 is the map page; idling after the switch lets the map and its markers be set up
        // before they are read.
        pager.setCurrentItem(1);
        idle();
        GoogleMap map = ((MapView) screen().findViewById(R.id.view_sublocationgroup_locationsmap_mapview)).getMap();
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Titles are compared as one list string, so both which markers exist and their order
        // matter.
        assertEquals("[Restaurant De Bottervloot, Brasserie Het Wapen, Eetcafé De Waagh]", titles.toString());
        // Index 1 is the second marker, so the detail screen must show the second title in the
        // list above.
        map.performInfoWindowClick(map.getMarkers().get(1));
        waitForScreen(R.id.view_locationdetail);
        assertEquals("Brasserie Het Wapen", text(R.id.view_locationslist_locationrow_titletv));

        clickText("Overnachten"); // a group without children shows its locations at once
        waitForScreen(R.id.view_childlocationgroup);
        waitForText("Hotel De IJsselkade");
    }

    @Test
    public void detailShowsLocationAndKeepsItsFavouriteAcrossRestarts() {
        openDashboardIcon("Stedelijk Museum");
        waitForScreen(R.id.view_locationdetail);
        assertEquals("Stedelijk Museum Kampen", text(R.id.view_locationslist_locationrow_titletv));
        assertEquals("De geschiedenis van Kampen in het oude raadhuis.", text(R.id.view_locationdetail_descriptiontv).trim());
        // Two pages here, against one in the last test once website and gallery are removed from a
        // location.
        assertEquals(2, ((ViewPager) screen().findViewById(R.id.view_locationdetail_viewpager)).getAdapter().getCount());
        ViewGroup contact = (ViewGroup) screen().findViewById(R.id.contact_layout);
        assertEquals("Website Telefoon Adres", rowTitles(contact));
        // Child 2 is the third contact row, the one whose title is "Adres" in the assertion above.
        assertEquals("Oudestraat 133, 8261 CK, Kampen", ((TextView) contact.getChildAt(2).findViewById(R.id.information_row_valuetv)).getText().toString());
        assertEquals("Delen Toevoegen aan favorieten", rowTitles((ViewGroup) screen().findViewById(R.id.share_layout)));

        clickText("Toevoegen aan favorieten");
        // After the click the share row shows "Favoriet" instead of the add label.
        waitForText("Favoriet");

        // Ending the activity's life cycle drops its views, so the favourite seen after the
        // restart must come from kept state.
        mController.pause().stop().destroy();
        RuntimeEnvironment.getApplication().onCreate(); // a new process: new Triad and ApplicationComponent
        openDashboardIcon("Stedelijk Museum");
        waitForScreen(R.id.view_locationdetail);
        // The second share row still reads "Favoriet", proving the favourite was kept across the
        // restart.
        assertEquals("Delen Favoriet", rowTitles((ViewGroup) screen().findViewById(R.id.share_layout)));
    }

    @Test
    public void theListStopsItsSpinnerOnceLoadedAndAPullStartsNone() {
        startToDashboard();
        clickText("Overnachten");
        waitForText("Hotel De IJsselkade");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) screen().findViewById(R.id.view_sublocationgroup_locationslist_swiperefreshlayout);
        // Idling lets loading finish first, so a spinner still showing here would mean the list
        // never stopped it.
        idle();
        assertFalse(swipe.isRefreshing());
        float x = swipe.getWidth() / 2f;
        // The drag starts at y 10 in the middle of the width; 30 moves from y 30 to 610 in steps
        // of 20 pull down 600 pixels, and the release at 610 ends it, with event times equal to y
        // and 700 for the release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, x, 610, 0));
        idle();
        // Even after this long pull the layout must not be refreshing.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aLocationWithoutWebsiteOrGallerySharesItsName() throws Exception {
        // The fields are removed before the app starts, so the app only ever sees location 106
        // without them.
        serveWithoutFieldsOfLocation(106, "website", "gallery");
        startToDashboard();
        clickText("Overnachten");
        clickText("Hotel De IJsselkade");
        waitForScreen(R.id.view_locationdetail);
        // Without a gallery only one page is left, against two for the full location in the detail
        // test.
        assertEquals(1, ((ViewPager) screen().findViewById(R.id.view_locationdetail_viewpager)).getAdapter().getCount());
        clickText("Delen");
        // Robolectric records started activities instead of launching them; the share intent comes
        // wrapped in a chooser, so its text is read from the chooser's inner intent.
        Intent chooser = shadowOf(mController.get()).getNextStartedActivity();
        assertEquals("Hotel De IJsselkade", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Restarts the content API on the sample data less these fields of the location. */
    private void serveWithoutFieldsOfLocation(long id, String... fields) throws Exception {
        JsonObject data = sampleData();
        // Every group is scanned and every match stripped, so a location listed in several groups
        // loses the fields in each; an unknown id changes nothing, and Gson ignores removal of an
        // absent field.
        for (JsonElement group : data.getAsJsonArray("group_locations")) {
            for (JsonElement location : group.getAsJsonObject().getAsJsonArray("locations")) {
                if (location.getAsJsonObject().get("id").getAsLong() == id) {
                    for (String field : fields) {
                        location.getAsJsonObject().remove(field);
                    }
                }
            }
        }
        // The whole changed data set is served, not only the edited location.
        serve(data);
    }

    /** Scrolls the dashboard's icons to the last one, which a location menu item is, and clicks it. */
    private void openDashboardIcon(String title) {
        startToDashboard();
        waitForText("Snel naar");
        ((RecyclerView) screen().findViewById(R.id.view_dashboard_icons_layout)).scrollToPosition(5);
        clickText(title);
    }

    private String text(int id) {
        // The view with this id must be a TextView on the current screen.
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    private static String rowTitles(ViewGroup rows) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Titles are joined by single spaces with none before the first, so three rows give
            // "Website Telefoon Adres" and no rows give an empty string; every child must contain
            // a title view.
            titles.append(i == 0 ? "" : " ").append(((TextView) rows.getChildAt(i).findViewById(R.id.information_row_titletv)).getText());
        }
        return titles.toString();
    }
}
