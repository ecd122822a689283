package nl.lanbetec;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules that decide whether the library measures at all: the measurement period and the geo region. */
public class SensingRulesTest {

    @Test
    public void unsetPeriodIsOpenAndSetPeriodsBoundIt() {
        long now = 10000L;
        long[] open = new MeasurementPeriods("").computePeriod(now, -1, -1);
        assertTrue(open[0] <= now && open[1] > now);

        assertTrue(new MeasurementPeriods("1000,2000").computePeriod(now, -1, -1)[1] <= now);
        assertArrayEquals(new long[]{20000L, 30000L},
                new MeasurementPeriods("1000,2000;20000,30000").computePeriod(now, -1, -1));
        assertArrayEquals(new long[]{5000L, 15000L}, new MeasurementPeriods("").computePeriod(now, 5000L, 15000L));
    }

    @Test
    public void emptyRegionMatchesEverywhereAndPolygonOnlyInside() {
        GeoLocation amsterdam = point(52.37, 4.89);
        assertTrue(GeoRegionMatcher.isInGeoRegion(new ArrayList<GeoLocation>(), amsterdam));

        List<GeoLocation> square = Arrays.asList(point(52, 4), point(52, 5), point(53, 5), point(53, 4));
        assertTrue(GeoRegionMatcher.isInGeoRegion(square, amsterdam));
        assertFalse(GeoRegionMatcher.isInGeoRegion(square, point(51.9, 4.5)));
    }

    private static GeoLocation point(double latitude, double longitude) {
        return new GeoLocation(0, latitude, longitude, 0.0, 0, null);
    }
}
