/*
 * Feeds beacon sightings into the application's beacon manager and checks what follows. Offers of
 * the matching hotspot are loaded into the offer repository, one notification is raised per offer
 * under its offer id, and the toolbar count goes up. Opening a notification shows that offer in
 * the dashboard's advertisement pager. Further tests cover unknown beacons, a hotspot seen again,
 * failed server loads and an offer without a location. The loading runs in the background, so each
 * test waits on the notifications or for a fixed time after a sighting.
 */
package com.solrorex.regioapp.estimote;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;
import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.KpoApplication;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Offer;
import com.solrorex.regioapp.otherregions.OtherRegionsView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BeaconOffersTest extends AppTestCase {

    /**
     * Proximity UUID used both for each sighted beacon and for the region the sightings are
     * delivered for.
     */
    private static final UUID UUID_ESTIMOTE = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");

    private ApplicationComponent component() {
        return ((KpoApplication) RuntimeEnvironment.getApplication()).getApplicationComponent();
    }

    /**
     * Builds one beacon per minor, all with major 100, and delivers them as a single sighting. The
     * assertion fails the test if deliverSighting returns false. Minor 1001 leads to hotspot "1"
     * with offers 301 and 302, 1002 leads to hotspot 2 with offer 303, and 999 leads to nothing.
     */
    private void sight(int... minors) {
        List<Beacon> beacons = new ArrayList<>();
        for (int minor : minors) {
            beacons.add(new Beacon(UUID_ESTIMOTE, 100, minor));
        }
        assertTrue(component().beaconManager().deliverSighting(new Region("regio", UUID_ESTIMOTE, null, null), beacons));
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Waits for the exact total number of notifications, not for the number added by this
     * sighting. For example, pass 2 for minor 1001 when nothing was notified before.
     */
    private void sightAndWaitForNotifications(int minor, final int count) {
        sight(minor);
        waitUntil(count + " notifications", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications().size() == count;
            }
        });
    }

    /** Lets background work that shows nothing finish. */
    private static void settle() {
        // Waits on a deadline rather than a condition. It is used where the expected outcome is
        // that nothing more happens, so there is no result to poll for.
        final long end = System.currentTimeMillis() + 500;
        waitUntil("a while", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** Opens the notification of the offer; returns the pager of the dashboard's open advertisements. */
    private ViewPager openNotification(int offerId) {
        // The notification is looked up by offer id. The saved intent of its content PendingIntent
        // is handed to the activity as a new intent, the way tapping the notification would
        // deliver it.
        Intent opened = shadowOf(notifications().getNotification(offerId).contentIntent).getSavedIntent();
        final View before = screen();
        mController.newIntent(opened);
        // The test waits for a different view object with the dashboard id, which shows that the
        // new intent built a fresh dashboard rather than leaving the old one in place.
        waitUntil("a new dashboard", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() != before && screen().getId() == R.id.view_dashboard_view;
            }
        });
        View ads = screen().findViewById(R.id.view_advertisements_view);
        assertEquals(View.VISIBLE, ads.getVisibility());
        return (ViewPager) ads.findViewById(R.id.view_advertisement_view_pager);
    }

    /** The page that the pager scrolled to. */
    private static View shownPage(ViewPager pager) {
        // The pager also keeps neighbouring pages as children. The shown page is the child whose
        // left edge equals the pager's scroll offset. If no child lines up, for example in the
        // middle of a scroll, this returns null and shownTitle would then fail.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static String shownTitle(ViewPager pager) {
        return ((TextView) shownPage(pager).findViewById(R.id.view_advertisement_title_tv)).getText().toString();
    }

    @Test
    public void knownBeaconLoadsOffersRaisesCountAndNotifies() {
        startToDashboard();
        sightAndWaitForNotifications(1001, 2);
        assertEquals(2, component().getRepositoryGateway().offerRepository().findOffersByHotspotId("1").size());
        TextView count = (TextView) screen().findViewById(R.id.view_toolbar_notification_count);
        assertEquals("2", count.getText().toString());
        // Notification 301 carries its offer id as the string extra "offerId".
        assertEquals("301", shadowOf(notifications().getNotification(301).contentIntent).getSavedIntent().getStringExtra("offerId"));
    }

    @Test
    public void openingTheNotificationShowsTheOfferAndTheBellShowsTheOffers() {
        startToDashboard();
        sightAndWaitForNotifications(1001, 2);
        ViewPager pager = openNotification(302);
        assertEquals("Gratis koffie bij De Kogge", shownTitle(pager));
        assertEquals("Tot 17:00", ((TextView) shownPage(pager).findViewById(R.id.view_advertisement_banner_tv)).getText().toString());
        View ads = screen().findViewById(R.id.view_advertisements_view);

        // Closing hides the advertisements. The bell in the toolbar then reopens them, holding
        // both offers of the hotspot.
        ads.findViewById(R.id.view_advertisement_exit).performClick();
        assertEquals(View.GONE, ads.getVisibility());
        idle();
        screen().findViewById(R.id.view_toolbar_notifications).performClick();
        idle();
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());

        ads.findViewById(R.id.view_advertisement_exit).performClick();
        idle();
        screen().findViewById(R.id.view_drawer_viewotherregionstv).performClick();
        waitUntil("the other regions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() instanceof OtherRegionsView;
            }
        });
        // Moving to another screen from the drawer must not show the closed advertisements again.
        assertEquals(View.GONE, screen().findViewById(R.id.view_advertisements_view).getVisibility());
    }

    @Test
    public void unknownBeaconDoesNothingAndAHotspotIsNotifiedOnce() {
        startToDashboard();
        sight(999);
        idle();
        // An unknown minor stores no offer and raises no notification.
        assertEquals(0, component().getRepositoryGateway().offerRepository().count());
        assertEquals(0, notifications().size());

        sightAndWaitForNotifications(1001, 2);
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        sight(1001, 1002);
        waitUntil("the offer of hotspot 2", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return notifications().getNotification(303) != null;
            }
        });
        // After offer 303 appears, settle gives hotspot 1 time to notify again. A final count of 1
        // shows that its offers were not notified a second time.
        settle();
        assertEquals(1, notifications().size());
    }

    @Test
    public void aFailedOfferLoadDoesNotSilenceLaterHotspots() {
        startToDashboard();
        // Only hotspot 2's offer path fails. Hotspot 1 must still notify afterwards, so one failed
        // load must not block later hotspots.
        mServer.failPath("/hotspots/2/");
        sight(1002);
        settle();
        mServer.failPath(null);
        sightAndWaitForNotifications(1001, 2);
    }

    @Test
    public void aFailedLocationLoadHidesTheLoaderAgain() {
        startToDashboard();
        sightAndWaitForNotifications(1001, 2);
        ViewPager pager = openNotification(301);
        // The location request of offer 301 fails. The overlay is visible straight after the click
        // and must be hidden again once the failure comes in.
        mServer.failPath("/locations/101");
        shownPage(pager).findViewById(R.id.view_advertisement_location_tv).performClick();
        final View overlay = shownPage(pager).findViewById(R.id.view_advertisement_swiperefreshlayout_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        waitUntil("the loader hidden", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return overlay.getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void updatingOffersKeepsTheirNewData() {
        startToDashboard();
        sightAndWaitForNotifications(1001, 2);
        List<Offer> offers = component().getRepositoryGateway().offerRepository().findOffersByHotspotId("1");
        for (Offer offer : offers) {
            // Sets the opened date on both offers, writes them through update, and reads one back
            // by id to show that the update stored the new value.
            offer.setOpenedDate("2024-05-01T12:00:00.000");
        }
        component().getRepositoryGateway().offerRepository().update(offers);
        assertEquals("2024-05-01T12:00:00.000", component().getRepositoryGateway().offerRepository().findOfferById("302").getOpenedDate());
    }

    @Test
    public void anOfferWithoutLocationShowsNoLocationLink() {
        startToDashboard();
        sightAndWaitForNotifications(1002, 1);
        ViewPager pager = openNotification(303);
        assertEquals("Tweede ticket half geld", shownTitle(pager));
        // Offer 303 has no location, so its location link is hidden.
        assertEquals(View.GONE, shownPage(pager).findViewById(R.id.view_advertisement_location_tv).getVisibility());
    }
}
