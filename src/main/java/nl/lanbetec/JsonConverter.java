/*
 * Turns measurement domain objects into org.json objects by looking up a producer for each
 * object's exact runtime class in a static registry. Measurement types share a base producer. It
 * wraps the converted reading in an envelope with the time in seconds, the timezone, an optional
 * id, a validity and a quality. The reading itself goes back through the registry, so conversion
 * recurses until it reaches a leaf producer such as a sensor reading or a location fix. Trips
 * likewise recurse for their places and vehicle. An object whose class has no entry causes a
 * JSONException.
 */
package nl.lanbetec;

import java.util.HashMap;
import java.util.Map;

import nl.lanbetec.movesmarter.measurement.domain.BatteryMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.ErrorReading;
import nl.lanbetec.movesmarter.measurement.domain.EventMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.GeoPoint;
import nl.lanbetec.movesmarter.measurement.domain.LocationMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.Measurement;
import nl.lanbetec.movesmarter.measurement.domain.PersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.PlainMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.RawSensorReading;
import nl.lanbetec.movesmarter.measurement.domain.RoadSegment;
import nl.lanbetec.movesmarter.measurement.domain.SLLocation;
import nl.lanbetec.movesmarter.measurement.domain.SLMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.SLPersonalPlace;
import nl.lanbetec.movesmarter.measurement.domain.SensingEvent;
import nl.lanbetec.movesmarter.measurement.domain.Trip;
import nl.lanbetec.movesmarter.measurement.domain.TripMeasurement;
import nl.lanbetec.movesmarter.measurement.domain.Vehicle;
import nl.lanbetec.movesmarter.measurement.domain.enumeration.DataQuality;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Looks up the producer for o's exact class, so a subclass of a registered type is not matched
     * and also throws; o must not be null.
     */
    public static <T> JSONObject toJson(T o) throws JSONException {

        JsonProducer jp = producers.get(o.getClass());
        if (jp == null) {
            throw new JSONException("No JSONProducer for " + o.getClass().getName());
        }
        // The producer is raw-typed, so this call is unchecked; each map entry pairs a class with
        // the producer written for that class.
        return jp.toJson(o);
    }

    /**
     * One converter per domain type; implementations may call back into JsonConverter.toJson for
     * nested objects.
     */
    private interface JsonProducer<T> {

        JSONObject toJson(T measurement) throws JSONException;
    }

    /**
     * Adds nothing to the base envelope; registering it binds PlainMeasurement to that envelope.
     */
    static class BasicMeasurementProducer extends MeasurementProducer implements JsonProducer<PlainMeasurement> {

        @Override
        public JSONObject toJson(PlainMeasurement measurement) throws JSONException {

            return super.toJson(measurement);
        }
    }

    static class VehicleProducer implements JsonProducer<Vehicle> {

        @Override
        public JSONObject toJson(Vehicle vehicle) throws JSONException {

            // Fuel type and modality type are read without null checks and must be present; every
            // other field is left out of the JSON when null.
            JSONObject vehicleJson = new JSONObject();
            vehicleJson.put("id", vehicle.getId());
            if(vehicle.getOwnerId() != null)
                vehicleJson.put("ownerId", vehicle.getOwnerId());
            vehicleJson.put("fuelType", vehicle.getFuelType().getValue());
            vehicleJson.put("modalityType", vehicle.getModalityType().getValue());
            if(vehicle.getVehicleName() != null)
                vehicleJson.put("vehicleName", vehicle.getVehicleName());
            if(vehicle.getVehicleType() != null)
                vehicleJson.put("vehicleType", vehicle.getVehicleType());
            if(vehicle.getVehicleBrandName() != null)
                vehicleJson.put("vehicleBrandName", vehicle.getVehicleBrandName());
            if(vehicle.getVehicleIdentificationCode() != null)
                vehicleJson.put("vehicleIdentificationCode", vehicle.getVehicleIdentificationCode());
            if(vehicle.getOwnerStartTime() != null)
                vehicleJson.put("ownerStartTime", vehicle.getOwnerStartTime());
            if(vehicle.getOwnerEndTime() != null)
                vehicleJson.put("ownerEndTime", vehicle.getOwnerEndTime());

            return vehicleJson;
        }
    }

    static class TripProducer extends MeasurementProducer implements JsonProducer<Trip> {

        @Override
        public JSONObject toJson(Trip trip) throws JSONException {

            // Builds only the trip's own fields, not the measurement envelope. Type, modality,
            // modality level, user role and main objective must be non-null because their values
            // are read directly.
            JSONObject tripJson = new JSONObject();
            tripJson.put("averageSpeed", trip.getSpeed());
            tripJson.put("totalDistance", trip.getDistance());
            tripJson.put("tripType", trip.getType().getValue());
            tripJson.put("tripModality", trip.getTripModality().getValue());
            tripJson.put("tripModalityLevel", trip.getModalityLevel().getValue());
            // tripPlaces is always present, as an empty array when the trip has no places; each
            // place is converted through the registry and needs a producer for its exact class.
            JSONArray tripPlaces = new JSONArray();
            if(trip.getPlaces() != null) {
                for(SLPersonalPlace place : trip.getPlaces()) {
                    tripPlaces.put(JsonConverter.toJson(place));
                }
            }
            tripJson.put("tripPlaces", tripPlaces);
            tripJson.put("userRole", trip.getUserRole().getValue());
            tripJson.put("tripMainObjective", trip.getMainObjective().getValue());
            tripJson.put("numberOfPassengers", trip.getNumberOfPassengers());
            if(trip.getVehicleLevel() != null)
                tripJson.put("vehicleLevel", trip.getVehicleLevel().getValue());
            if(trip.getVehicle() != null) {
                // The vehicle goes through the registry, reaching VehicleProducer for a Vehicle
                // instance.
                tripJson.put("vehicle", JsonConverter.toJson(trip.getVehicle()));
            }

            return tripJson;
        }
    }

    static class GenericMeasurementProducer extends MeasurementProducer implements JsonProducer<Measurement> {

        @Override
        public JSONObject toJson(Measurement measurement) throws JSONException {

            return super.toJson(measurement);
        }
    }

    static class MovementProducer extends MeasurementProducer implements JsonProducer<LocationMeasurement> {

        @Override
        public JSONObject toJson(LocationMeasurement measurement) throws JSONException {

            // Starts from the measurement envelope, then copies bearing, speed, modality and
            // corridor from the GeoPoint into the envelope itself when they are set; getGeoPoint
            // must not return null.
            JSONObject result = super.toJson(measurement);
            GeoPoint location = measurement.getGeoPoint();

            if (location.getBearing() != null) {
                result.put("bearing", location.getBearing());
            }
            if (location.getSpeed() != null) {
                result.put("speed", location.getSpeed());
            }

            if (location.getModality() != null) {
                result.put("modality", location.getModality());
            }
            if (location.getCorridor() != null) {
                result.put("corridor", location.getCorridor());
            }

            return result;
        }
    }

    static class ClientMeasurementProducer extends MeasurementProducer implements JsonProducer<TripMeasurement> {

        @Override
        public JSONObject toJson(TripMeasurement measurement) throws JSONException {

            // Same envelope as other measurements, plus a top-level clientId when one is set.
            JSONObject result = super.toJson(measurement);


            if( measurement.getClientId() != null){
                result.put("clientId", measurement.getClientId());
            }

            return result;
        }
    }

    static class SensingStateProducer implements JsonProducer<SensingEvent> {

        @Override
        public JSONObject toJson(SensingEvent e) throws JSONException {
            // The reading holds the sensing flags and state; time and timezone are scaled down by
            // 1000 as in the base envelope, so a timestamp of 12345678 ms becomes 12345.
            JSONObject result = new JSONObject();

            JSONObject reading = new JSONObject();
            reading.put("isSensing", e.isSensing());
            reading.put("isManual", e.isManual());
            reading.put("measurementType", e.getMeasurementType());
            reading.put("stateName", e.getStateName());
            reading.put("stateValue", e.getStateValue());

            // Wrapped like a measurement, with fixed validity and quality
            result.put("reading", reading);
            result.put("time", e.getTimestamp() / 1000L);
            result.put("timezone", e.getTimezone() / 1000L);
            result.put("validity", 1L);
            result.put("quality", DataQuality.GOOD.getValue());
            return result;
        }
    }

    static class EventProducer implements JsonProducer<EventMeasurement> {

        @Override
        public JSONObject toJson(EventMeasurement em) throws JSONException {

            JSONObject result = new JSONObject();

            // Unlike the envelopes, the timestamp is written as returned, without dividing by
            // 1000; message and description are left out when null.
            result.put("timestamp", em.getTimestamp());
            if (em.getMessage() != null) {
                result.put("message", em.getMessage());
            }
            if (em.getDescription() != null) {
                result.put("description", em.getDescription());
            }

            return result;
        }
    }

    static class ErrorProducer implements JsonProducer<ErrorReading> {

        @Override
        public JSONObject toJson(ErrorReading el) throws JSONException {

            JSONObject reading = new JSONObject();
            reading.put("message", el.getMessage());
            reading.put("trace", el.getTrace());
            reading.put("source", el.getSource());

            return reading;
        }
    }

    static class BatteryProducer implements JsonProducer<BatteryMeasurement> {

        @Override
        public JSONObject toJson(BatteryMeasurement battery) throws JSONException {

            JSONObject result = new JSONObject();
            // Percentage and source are written without an envelope, so this JSON holds no time of
            // its own.
            result.put("batteryPercentage", battery.getBatteryPercentage());
            result.put("source", battery.getSource());

            return result;
        }
    }

    static class LocationFixProducer implements JsonProducer<GeoPoint> {

        @Override
        public JSONObject toJson(GeoPoint point) throws JSONException {
            JSONObject result = new JSONObject();
            result.put("latitude", point.getLatitude());
            result.put("longitude", point.getLongitude());
            // Accuracy and altitude are boxed and left out when null, while latitude and longitude
            // are always written.
            if (point.getAccuracy() != null) {
                result.put("accuracy", point.getAccuracy());
            }
            if (point.getAltitude() != null) {
                result.put("altitude", point.getAltitude());
            }
            return result;
        }
    }

    static class LocationPathProducer implements JsonProducer<RoadSegment> {

        @Override
        public JSONObject toJson(RoadSegment segment) throws JSONException {

            // Keeps only the latitude and longitude of each location, in list order; an empty
            // segment gives an empty locations array.
            JSONArray locations = new JSONArray();
            for (SLLocation l : segment.getLocations()) {
                JSONObject loc = new JSONObject();
                loc.put("latitude", l.getLatitude());
                loc.put("longitude", l.getLongitude());
                locations.put(loc);
            }

            JSONObject jObj = new JSONObject();
            jObj.put("locations", locations);
            return jObj;
        }
    }

    static class RawReadingProducer implements JsonProducer<RawSensorReading> {

        @Override
        public JSONObject toJson(RawSensorReading reading) throws JSONException {

            JSONObject result = new JSONObject();
            result.put("rawx", reading.getRawX());
            result.put("rawy", reading.getRawY());
            result.put("rawz", reading.getRawZ());
            result.put("accuracy", reading.getAccuracy());

            return result;
        }
    }

    static class PersonalPlaceProducer implements JsonProducer<PersonalPlace> {

        @Override
        public JSONObject toJson(PersonalPlace pp) throws JSONException {
            JSONObject jobj = new JSONObject();
            // The id is written only when positive, so a place whose id is null or 0 is sent
            // without one.
            if (pp.getId() != null && pp.getId() > 0) {
                jobj.put("id", pp.getId());
            }
            jobj.put("name", pp.getName());
            jobj.put("type", pp.getType());
            if (pp.getLevel() != null) {
                jobj.put("level", pp.getLevel());
            }
            jobj.put("latitude", pp.getLatitude());
            jobj.put("longitude", pp.getLongitude());
            if (pp.getAccuracy() != null) {
                jobj.put("accuracy", pp.getAccuracy());
            }
            if (pp.getLastChanged() != null) {
                // lastChanged goes from milliseconds to whole seconds by integer division, so
                // 1234567 becomes 1234.
                jobj.put("lastChanged", pp.getLastChanged().longValue() / 1000L);
            }
            return jobj;
        }
    }

    /**
     * Base envelope for measurements. It converts the reading through the registry, so the
     * reading's exact class needs a producer too, and it scales time and timezone from
     * milliseconds to seconds by integer division.
     */
    static class MeasurementProducer {

        public JSONObject toJson(SLMeasurement measurement) throws JSONException {

            long timeSeconds = measurement.getTimestamp() / 1000L;
            JSONObject result = new JSONObject();
            result.put("reading", JsonConverter.toJson(measurement.getReading()));
            result.put("time", timeSeconds);
            result.put("timezone", measurement.getTimezone() / 1000L);
            if (measurement.getId() != null && measurement.getId() > 0) {
                result.put("id", measurement.getId());
            }
            // Example: a timestamp of 1500 ms with a validity of 2700 ms gives 4200 / 1000 - 1 = 3
            // seconds, because the end time is truncated to whole seconds before the start second
            // is subtracted.
            if (measurement.getValidity() != null) {
                // Validity in seconds, relative to the measurement time in whole seconds
                result.put("validity",
                        (measurement.getTimestamp() + measurement.getValidity().longValue()) / 1000L - timeSeconds);
            }
            if (measurement.getQuality() != null) {
                result.put("quality", measurement.getQuality().getValue());
            }
            return result;
        }
    }

    // Producers keyed by the exact runtime class of the object to convert
    static Map<Class<?>, JsonProducer<?>> producers = new HashMap<>();

    static {
        // Each producer is keyed by the class it handles; an object's exact runtime class must
        // appear here or toJson throws.
        producers.put(RawSensorReading.class, new RawReadingProducer());
        producers.put(RoadSegment.class, new LocationPathProducer());
        producers.put(GeoPoint.class, new LocationFixProducer());
        producers.put(LocationMeasurement.class, new MovementProducer());
        producers.put(EventMeasurement.class, new EventProducer());
        producers.put(PersonalPlace.class, new PersonalPlaceProducer());
        producers.put(BatteryMeasurement.class, new BatteryProducer());
        producers.put(Measurement.class, new GenericMeasurementProducer());
        producers.put(Trip.class, new TripProducer());
        producers.put(TripMeasurement.class, new ClientMeasurementProducer());
        producers.put(SensingEvent.class, new SensingStateProducer());
        producers.put(ErrorReading.class, new ErrorProducer());
        producers.put(PlainMeasurement.class, new BasicMeasurementProducer());
        producers.put(Vehicle.class, new VehicleProducer());

    }
}
