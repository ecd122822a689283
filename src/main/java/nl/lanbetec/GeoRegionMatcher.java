package nl.lanbetec;

import java.util.List;

/**
 * Tests whether a location lies in the region given by the setting client.android.georegionparams: the
 * polygon through its points. No points means no region restriction.
 */
public class GeoRegionMatcher {

	public static boolean isInGeoRegion(List<GeoLocation> region, GeoLocation point) {
		if (region == null || region.isEmpty()) {
			return true;
		}
		boolean inside = false;
		double lat = point.getLatitude();
		double lng = point.getLongitude();
		for (int i = 0, j = region.size() - 1; i < region.size(); j = i++) {
			GeoLocation a = region.get(i);
			GeoLocation b = region.get(j);
			if ((a.getLatitude() > lat) != (b.getLatitude() > lat)
					&& lng < (b.getLongitude() - a.getLongitude()) * (lat - a.getLatitude()) / (b.getLatitude() - a.getLatitude()) + a.getLongitude()) {
				inside = !inside;
			}
		}
		return inside;
	}
}
