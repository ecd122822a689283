package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Indicates the main purpose of the current trip.
 *
 */
public enum TravelObjectiveType {
    /**
     * The traveler did not indicate a thing at the current time.
     */
    UNKNOWN(0),
    /**
     * Codes 1 to 15 are consecutive, not bit flags, so a value names exactly one objective and
     * cannot be combined like ModalityType.
     */
    GOING_TO_WORK(1),
    GOING_TO_SCHOOL(2),
    GOING_HOME(3),
    SHOPPING(4),
    GOING_OUT(5),
    VISITING_PEOPLE(6),
    BUSINESS_TRIP(7),
    APPOINTMENT(8),
    PHYSICAL_EXERCISE(9),
    LEISURE(10),
    ENJOYING_THE_VIEW(11),
    KILLING_TIME(12),
    BRINGING_SOMEONE_SOMEWHERE(13),
    PERSONAL_TRIP(14),
    OTHER(15),
    ;

    /**
     * Filled once when the class loads. Each code must be unique, or an earlier constant is
     * replaced in the map.
     */
    private static final Map<Integer, TravelObjectiveType> byValue = new HashMap<Integer,
            TravelObjectiveType>();

    static {
        for (TravelObjectiveType type : EnumSet.allOf(TravelObjectiveType.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private int value;

    private TravelObjectiveType(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link TravelObjectiveType}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the {@link TravelObjectiveType} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link TravelObjectiveType} with the given value.
     */
    public static TravelObjectiveType fromInt(int value) {
        // Returns null for any code outside 0 to 15.
        return byValue.get(value);
    }
}
