package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Kind of unit. Each constant has an int code from 0 to 4, and fromInt maps a code back.
 */
public enum UnitType {
    Point(0),
    Badge(1),
    Voucher(2),
    Money(3),
    Medal(4),
    ;

    private static final Map<Integer, UnitType> byValue = new HashMap<Integer, UnitType>();

    static {
        for (UnitType type : EnumSet.allOf(UnitType.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private int value;

    UnitType(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link UnitType}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the {@link UnitType} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link UnitType} with the given value.
     */
    public static UnitType fromInt(int value) {
        // Returns null for any code outside 0 to 4.
        return byValue.get(value);
    }
}
