/*
 * Describes one trip: timing, distance, speed, modality, places, infrastructure segments, cost,
 * passengers and vehicle. The value constructor receives start and end times. The JSON constructor
 * does not read them, and TripMeasurement later sets them through the package-private setters from
 * the measurement's timestamp and validity. The reported modality depends on whether any personal
 * places were recorded.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.ArrayList;
import java.util.List;

import nl.lanbetec.movesmarter.measurement.domain.enumeration.DecisionLevel;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityRole;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.ModalityType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TravelObjectiveType;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.TripType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Trip extends AbstractReading implements SLTrip {

    private long startTime;
    private long endTime;
    private double distance;
    private double speed;
    private TripType type;
    private ModalityType modality;
    private DecisionLevel modalityLevel;
    private List<SLPersonalPlace> places;
    private Double totalCost;
    private ModalityRole userRole;
    private TravelObjectiveType mainObjective;
    private int numberOfPassengers;
    private String groupId;
    private List<SLInfraSegment> segments;

    private long regularTripId;
    private SLVehicle vehicle;
    private DecisionLevel vehicleLevel;

    /**
     * Leaves segments null; call setSegments when a segment list is needed.
     */
    public Trip(long startTime,
                 long endTime,
                 double distance,
                 TripType type,
                 ModalityType modality,
                 DecisionLevel modalityLevel,
                 ModalityRole userRole,
                 TravelObjectiveType mainObjective,
                 List<SLPersonalPlace> places,
                 Double totalCost,
                 int passengers,
                 String groupId,
                 Double averageSpeed,
                 long regularTripId,
                 SLVehicle vehicle,
                 DecisionLevel vehicleLevel) {

        this.startTime = startTime;
        this.endTime = endTime;
        this.distance = distance;
        // Without an explicit average, speed is distance per second of duration. For example,
        // distance 1500 over 300000 ms gives 1500 / 300.0 = 5.0.
        this.speed = averageSpeed != null ? averageSpeed : distance / ((endTime - startTime) / 1000.0d);
        // Equal start and end times give a zero duration, so the division yields Infinity, or NaN
        // when the distance is also 0. Both cases are stored as 0.
        if (Double.isInfinite(this.speed) || Double.isNaN(this.speed)) {
            this.speed = 0;
        }
        this.type = type;
        this.modality = modality;
        this.modalityLevel = modalityLevel;
        this.userRole = userRole;
        this.mainObjective = mainObjective;
        this.places = places;
        this.totalCost = totalCost;
        this.numberOfPassengers = passengers;
        this.groupId = groupId;
        this.regularTripId = regularTripId;
        this.vehicle = vehicle;
        this.vehicleLevel = vehicleLevel;
    }

    /**
     * averageSpeed, totalDistance, tripType, tripModality, tripModalityLevel, userRole and
     * tripMainObjective are required and throw when missing. numberOfPassengers is not read and
     * stays 0. Start and end times also stay 0 until the owning TripMeasurement sets them.
     */
    public Trip(JSONObject json) throws JSONException {
        this.speed = json.getDouble("averageSpeed");
        this.distance = json.getDouble("totalDistance");
        this.type = TripType.fromInt(json.getInt("tripType"));
        this.modality = ModalityType.fromInt(json.getInt("tripModality"));
        this.modalityLevel = DecisionLevel.fromInt(json.getInt("tripModalityLevel"));

        // places and segments are always non-null lists after JSON parsing, even when their arrays
        // are absent.
        this.places = new ArrayList<>();
        this.groupId = json.optString("groupId", null);
        JSONArray placesJson = json.optJSONArray("tripPlaces");
        if (placesJson != null) {
            for (int i = 0; i < placesJson.length(); i++) {
                this.places.add(new PersonalPlace(placesJson.getJSONObject(i)));
            }
        }

        this.segments = new ArrayList<>();
        JSONArray segmentsJson = json.optJSONArray("infraSegments");
        if (segmentsJson != null) {
            for (int i = 0; i < segmentsJson.length(); i++) {
                RoadSegment segment = new RoadSegment(segmentsJson.getJSONObject(i));
                segments.add(segment);
            }
        }

        this.userRole = ModalityRole.fromInt(json.getInt("userRole"));
        this.mainObjective = TravelObjectiveType.fromInt(json.getInt("tripMainObjective"));

        // isNull is true for both a missing key and an explicit JSON null, so totalCost stays null
        // in either case.
        if (!json.isNull("totalCost")) {
        this.totalCost = json.optDouble("totalCost");
        }

        // A missing or null regularTripId leaves the field at 0.
        if (!json.isNull("regularTripId")) {
            this.regularTripId = json.optLong("regularTripId", 0L);
        }

        JSONObject vehicleObject = json.optJSONObject("vehicle");
        if (vehicleObject != null) {
            vehicle = new Vehicle(vehicleObject);
        }

        // vehicleLevel stays null when the key is missing or null.
        if (!json.isNull("vehicleLevel")) {
            this.vehicleLevel = DecisionLevel.fromInt(json.getInt("vehicleLevel"));
        }
    }

    @Override
    public TripType getType() {
        return type;
    }

    @Override
    public ModalityType getModality() {
        // Reports UNKNOWN whenever the places list is null or empty, whatever modality was stored.
        return places == null || places.size() == 0 ? ModalityType.UNKNOWN : modality;
    }

    /**
     * Returns the stored modality without the places check that getModality applies.
     */
    public ModalityType getTripModality() {
        return modality;
    }

    @Override
    public DecisionLevel getModalityLevel() {
        return modalityLevel;
    }

    /**
     * Package-private so TripMeasurement can read the span when it computes its validity.
     */
    long getStartTime() {
        return startTime;
    }

    long getEndTime() {
        return endTime;
    }

    @Override
    public double getDistance() {
        return distance;
    }

    @Override
    public double getSpeed() {
        return speed;
    }

    @Override
    public List<SLPersonalPlace> getPlaces() {
        return places;
    }

    @Override
    public List<SLInfraSegment> getSegments() {
        return segments;
    }

    @Override
    public ModalityRole getUserRole() {
        return userRole;
    }

    @Override
    public TravelObjectiveType getMainObjective() {
        return mainObjective;
    }

    @Override
    public Double getTotalCost() {
        return totalCost;
    }

    @Override
    public int getNumberOfPassengers() {
        return numberOfPassengers;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    /**
     * Package-private setters used by TripMeasurement to fill in times after JSON parsing.
     */
    void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSegments(List<SLInfraSegment> segments) {
        this.segments = segments;
    }

    @Override
    public final long getRegularTripId() {
        return regularTripId;
    }

    @Override
    public SLVehicle getVehicle() {
        return vehicle;
    }

    @Override
    public DecisionLevel getVehicleLevel() {
        return vehicleLevel;
    }
}
