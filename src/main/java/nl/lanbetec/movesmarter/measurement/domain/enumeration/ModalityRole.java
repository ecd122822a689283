package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Indicates the role of the participant in the used modality.
 *
 */
public enum ModalityRole {
    /**
     * Role is unknown
     */
    UNKNOWN(0),
    /**
     * Role is driving a (personal) car, operating a public vehicle, or driving/steering an animal
     * or carriage.
     */
    DRIVER(1),
    /**
     * Role is a passenger, but the seat type is unknown.
     */
    PASSENGER(2),
    /**
     * Role is a passenger traveling on the front seat.
     */
    PASSENGER_FRONT_SEAT(3),
    /**
     * Role is a passenger traveling on the back seat.
     */
    PASSENGER_BACK_SEAT(4),
    /**
     * Role is a passenger traveling in the first class wagon.
     */
    PASSENGER_FIRST_CLASS(5),
    /**
     * Role is a passenger traveling in the second class wagon.
     */
    PASSENGER_SECOND_CLASS(6),
    /**
     * Role not applicable.
     */
    NOT_APPLICABLE(7),

    /**
     * The trailing comma before this semicolon is legal Java, so a new constant can be added above
     * without touching this line.
     */
    ;

    /**
     * Filled once when the class loads. Codes must stay unique, or a later constant replaces an
     * earlier one.
     */
    private static final Map<Integer, ModalityRole> byValue = new HashMap<Integer,
            ModalityRole>();

    static {
        for (ModalityRole type : EnumSet.allOf(ModalityRole.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private int value;

    private ModalityRole(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link ModalityRole}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the {@link ModalityRole} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link ModalityRole} with the given value.
     */
    public static ModalityRole fromInt(int value) {
        // Returns null for a code outside 0 to 7. UNKNOWN (0) means the role was not known, while
        // NOT_APPLICABLE (7) means no role applies.
        return byValue.get(value);
    }
}
