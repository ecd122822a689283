/*
 * Robolectric test that clicks each region on the other-regions screen and checks that it starts a
 * view intent for the store page whose package id ends in that region's name in lower case.
 */
package com.solrorex.regioapp.otherregions;

import android.content.Intent;

import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OtherRegionsTest extends AppTestCase {

    @Test
    public void eachRegionOpensItsAppsStorePage() {
        MainActivity activity = startToDashboard();
        clickText("Andere regio's");
        String[] regions = {"IJsseldelta", "Salland", "Vechtdal", "WaterReijk", "Hanzesteden", "Twente"};
        for (String region : regions) {
            clickText(region);
            // Taking the next started activity removes it from Robolectric's record, so each pass
            // sees only its own click's intent; "Salland" must give an id ending in "salland".
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.solrorex." + region.toLowerCase(),
                    intent.getDataString());
        }
    }
}
