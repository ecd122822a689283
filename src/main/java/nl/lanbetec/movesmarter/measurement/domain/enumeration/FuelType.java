package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Energy source of a vehicle. Each constant has an int code from 0 to 6, and fromInt maps a code
 * back.
 */
public enum FuelType {
    None(0),
    Electricity(1),
    Petrol(2),
    Diesel(3),
    Gas(4),
    Steam(5),
    Hydrogen(6);

    private static final Map<Integer, FuelType> byValue = new HashMap<Integer, FuelType>();

    static {
        for (FuelType ft : EnumSet.allOf(FuelType.class)) {
            byValue.put(ft.getValue(), ft);
        }
    }

    private int value;

    FuelType(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link FuelType}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the {@link FuelType} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link FuelType} with the given value.
     */
    public static FuelType fromInt(int value) {
        // Returns null for any code outside 0 to 6.
        return byValue.get(value);
    }

}
