package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Specification of the type of trip: a traveller is either static or enroute.
 */
public enum TripType {
    /**
     * We don't have a clue.
     */
    UNKNOWN(0),
    /**
     * Static points where someone remains for a while.
     */
    STATIC(1),
    /**
     * Someone is moving, typically during a trip. Namely walking, biking, driving, etc.
     */
    ENROUTE(2),
    /**
     * The trailing comma before this semicolon lets more constants be added without editing this
     * line.
     */
    ;

    /**
     * Filled once when the class loads. Duplicate codes would make a later constant replace an
     * earlier one.
     */
    private static final Map<Integer, TripType> byValue = new HashMap<Integer,
            TripType>();

    static {
        for (TripType type : EnumSet.allOf(TripType.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private int value;

    private TripType(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link TripType}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the {@link TripType} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link TripType} with the given value.
     */
    public static TripType fromInt(int value) {
        // Returns null for any code other than 0, 1 or 2, so callers must check for null.
        return byValue.get(value);
    }
}
