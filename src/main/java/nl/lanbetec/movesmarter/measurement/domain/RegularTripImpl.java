/*
 * Holds one recurring trip, built either from explicit values or from a JSON object. The JSON
 * constructor requires id and tripName. It copies each other field only when the key is present
 * and not null, converting second-based times to milliseconds. It then fills the place and segment
 * lists from nested arrays. Fields the JSON leaves out keep their declared defaults. Getters
 * return stored values as they are, and the list getters hand out the live lists that setPlaces
 * and setSegments replace.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegularTripImpl extends DomainObject implements SLRegularTrip {

	/**
	 * Local key; only the value constructor sets it, so objects built from JSON keep 0.
	 */
	private long key = 0;
	/**
	 * -1 marks a day or time the source did not supply, while totalCount defaults to 0 instead.
	 */
	private int weekDay = -1;
	private long departureTime = -1;
	private long departureTimeSD = -1;
	private long arrivalTime = -1;
	private long totalCount = 0;
	private long travelTime = -1;
	private long travelTimeSD = -1;
	private long fastestTravelTime = -1;
	private List<SLPersonalPlace> places;
	private List<SLInfraSegment> segments;
	private long tripId;
	private String name;
	private String weekdayPattern;
	private String dayhourPattern;
	private String travelTimePattern;
	private String routeName;
	private double totalDistance;
	private long lastChanged;
	private ModalityType tripModality;
	private String viaName;
	private Integer defaultObjective;
	private Integer defaultRole;

	public RegularTripImpl(long key, long tripId, String name, int weekDay, long departureTime, long departureTimeSD,
			long arrivalTime, long totalCount, long travelTime, long travelTimeSD, long fastestTravelTime,
			String weekdayPattern, String dayhourPattern, String travelTimePattern, String routeName,
			double totalDistance, long lastChanged, ModalityType tripModality, String viaName, Integer defaultObjective, Integer defaultRole) {

		// Both lists start empty, so getPlaces and getSegments do not return null unless a setter
		// is later passed null.
		places = new ArrayList<SLPersonalPlace>();
		segments = new ArrayList<SLInfraSegment>();
		this.key = key;
		this.tripId = tripId;
		this.name = name;

		this.weekDay = weekDay;
		this.departureTime = departureTime;
		this.departureTimeSD = departureTimeSD;
		this.arrivalTime = arrivalTime;
		this.totalCount = totalCount;
		this.travelTime = travelTime;
		this.travelTimeSD = travelTimeSD;
		this.fastestTravelTime = fastestTravelTime;

		this.weekdayPattern = weekdayPattern;
		this.dayhourPattern = dayhourPattern;
		this.travelTimePattern = travelTimePattern;
		this.routeName = routeName;
		this.totalDistance = totalDistance;
		this.lastChanged = lastChanged;
		this.tripModality = tripModality;
		this.viaName = viaName;
		this.defaultObjective = defaultObjective;
		this.defaultRole = defaultRole;
	}

	public RegularTripImpl(JSONObject o) throws JSONException {
		places = new ArrayList<SLPersonalPlace>();
		segments = new ArrayList<SLInfraSegment>();
		// getLong and getString throw JSONException when id or tripName is missing, so these two
		// keys are required and all later ones are optional.
		tripId = o.getLong("id");
		name = o.getString("tripName");

		// times are received in seconds and stored in milliseconds
		if (!o.isNull("weekDay")) {
			weekDay = o.getInt("weekDay");
		}
		if (!o.isNull("departureTime")) {
			// Seconds become milliseconds, e.g. 28800 becomes 28800000. weekDay, totalCount and
			// totalDistance are copied without scaling.
			departureTime = o.getLong("departureTime") * 1000;
		}
		if (!o.isNull("departureTimeSD")) {
			departureTimeSD = o.getLong("departureTimeSD") * 1000;
		}
		if (!o.isNull("arrivalTime")) {
			arrivalTime = o.getLong("arrivalTime") * 1000;
		}
		if (!o.isNull("totalCount")) {
			totalCount = o.getLong("totalCount");
		}
		if (!o.isNull("travelTime")) {
			travelTime = o.getLong("travelTime") * 1000;
		}
		if (!o.isNull("travelTimeSD")) {
			travelTimeSD = o.getLong("travelTimeSD") * 1000;
		}
		if (!o.isNull("fastestTravelTime")) {
			fastestTravelTime = o.getLong("fastestTravelTime") * 1000;
		}
		if (!o.isNull("totalDistance")) {
			totalDistance = o.getDouble("totalDistance");
		}

		if (!o.isNull("weekdayPattern")) {
			weekdayPattern = o.getString("weekdayPattern");
		}
		if (!o.isNull("dayhourPattern")) {
			dayhourPattern = o.getString("dayhourPattern");
		}
		if (!o.isNull("travelTimePattern")) {
			travelTimePattern = o.getString("travelTimePattern");
		}

		if (!o.isNull("routeName")) {
			routeName = o.getString("routeName");
		}
		if (!o.isNull("lastChanged")) {
			// lastChanged is scaled to milliseconds the same way as the trip times.
			lastChanged = o.getLong("lastChanged") * 1000;
		}
		if (!o.isNull("tripModality")) {
			tripModality = ModalityType.fromInt(o.getInt("tripModality"));
		}
		if (!o.isNull("viaName")) {
			viaName = o.getString("viaName");
		}
		if (!o.isNull("defaultObjective")) {
			// Boxed fields, so a missing objective or role stays null instead of taking a default
			// number.
			defaultObjective = o.getInt("defaultObjective");
		}
		if (!o.isNull("defaultRole")) {
			defaultRole = o.getInt("defaultRole");
		}

		// optJSONArray yields null when the key is absent or not an array, which skips the loop.
		// Each element must be an object, or getJSONObject throws.
		JSONArray jsa = o.optJSONArray("tripPlaces");
		if (jsa != null) {
			for (int i = 0; i < jsa.length(); i++) {
				JSONObject jso = jsa.getJSONObject(i);
				PersonalPlace pPlace = new PersonalPlace(jso);
				places.add(pPlace);
			}
		}

		jsa = o.optJSONArray("infraSegments");
		if (jsa != null) {
			for (int i = 0; i < jsa.length(); i++) {
				JSONObject jso = jsa.getJSONObject(i);
				// Segments are parsed as RoadSegment and places as PersonalPlace, then stored
				// under their interface types.
				RoadSegment pSegment = new RoadSegment(jso);
				segments.add(pSegment);
			}
		}
	}

	public long getKey() {
		return key;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getWeekDay() {
		return weekDay;
	}

	@Override
	public long getDepartureTime() {
		return departureTime;
	}

	@Override
	public long getArrivalTime() {
		return arrivalTime;
	}

	@Override
	public long getTotalCount() {
		return totalCount;
	}

	@Override
	public List<SLPersonalPlace> getPlaces() {
		// Returns the live list, so changes a caller makes to it alter this trip.
		return places;
	}

	/**
	 * Stores the given reference, so later changes to the passed list show through this trip.
	 */
	public void setPlaces(List<SLPersonalPlace> places) {
		this.places = places;
	}

	@Override
	public List<SLInfraSegment> getSegments() {
		return segments;
	}

	/**
	 * Returns tripId, not the local key.
	 */
	@Override
	public long getId() {
		return tripId;
	}

	@Override
	public long getDepartureTimeSD() {
		return departureTimeSD;
	}

	@Override
	public long getTravelTime() {
		return travelTime;
	}

	@Override
	public long getTravelTimeSD() {
		return travelTimeSD;
	}

	@Override
	public long getFastestTravelTime() {
		return fastestTravelTime;
	}

	@Override
	public String getWeekdayPattern() {
		return weekdayPattern;
	}

	@Override
	public String getDayhourPattern() {
		return dayhourPattern;
	}

	@Override
	public String getTraveltimePattern() {
		return travelTimePattern;
	}

	@Override
	public String getRouteName() {
		return routeName;
	}

	@Override
	public double getTotalDistance() {
		return totalDistance;
	}

	@Override
	public long getLastChanged() {
		return lastChanged;
	}

	@Override
	public ModalityType getTripModality() {
		return tripModality;
	}

	@Override
	public String getViaName() {
		return viaName;
	}

	@Override
	public final Integer getDefaultObjective() {
		return defaultObjective;
	}

	@Override
	public final Integer getDefaultRole() {
		return defaultRole;
	}

	public final void setSegments(List<SLInfraSegment> segments) {
		this.segments = segments;
	}

	
}
