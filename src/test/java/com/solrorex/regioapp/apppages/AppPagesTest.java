/*
 * Opens the "Informatie" pages from the dashboard and checks the three served pages and the detail
 * of one of them. It also checks that a failed /apppages request leaves the list empty while the
 * screen stays open.
 */
package com.solrorex.regioapp.apppages;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.R;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class AppPagesTest extends AppTestCase {

    @Test
    public void listsThePagesAndShowsTheChosenOne() {
        startToDashboard();
        clickText("Informatie");
        waitForScreen(R.id.view_apppages);
        waitForText("Over deze app");
        assertEquals(3, ((ListView) screen().findViewById(R.id.view_apppages_listview)).getCount());
        clickText("VVV-kantoren");

        assertEquals("VVV-kantoren", text(R.id.view_apppage_titletv));
        assertEquals("VVV Kampen, Oudestraat 151. VVV Zwolle, Grote Kerkplein 14. VVV Deventer, Brink 56.",
                text(R.id.view_apppage_descriptiontv));
        // The image arrives asynchronously, so the test polls until the ImageView has a drawable.
        waitUntil("the image", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) screen().findViewById(R.id.view_apppage_imageview)).getDrawable() != null;
            }
        });
    }

    @Test
    public void aServerErrorLeavesTheListEmpty() throws InterruptedException {
        mServer.failPath("/apppages");
        startToDashboard();
        clickText("Informatie");
        waitForScreen(R.id.view_apppages);
        sleepAndIdle(); // until the failed answer is in
        assertEquals(0, ((ListView) screen().findViewById(R.id.view_apppages_listview)).getCount());
    }

    /**
     * Sleeps a fixed 500 ms and then runs the main looper. It is used where there is no visible
     * change to wait for: an empty list looks the same before and after the failed answer arrives.
     */
    private static void sleepAndIdle() throws InterruptedException {
        Thread.sleep(500);
        idle();
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }
}
