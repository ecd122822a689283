package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Modality type of a trip. Every known value is a distinct bit, so values can be combined with
 * binary operations.
 */
public enum ModalityType {
    /**
     * Modality is unspecified - either none was set, or there was data loss.
     */
    UNKNOWN(0),
    /**
     * From here each code is the next power of two, so codes can be ORed into a mask, for example
     * CAR | BUS = 4 | 8 = 12.
     */
    FOOT(1),
    BIKE(2),
    CAR(4),
    BUS(8),
    TRAM(16),
    METRO(32),
    LIGHTRAIL(64),
    FERRY(128),
    TRAIN(256),
    TAXI(512),
    PLANE(1024),
    BOAT(2048),

    MOTOR(4096),
    MOPED(8192),
    ICE_SKATES(16384),
    INLINE_SKATES(32768),
    ANIMAL(65536),
    WHEELCHAIR(131072),

    ELECTRICBIKE(262144),
    ELECTRICCAR(524288),
    FUELPOWERED(1048576),
    ELECTRICPOWERED(2097152),
    HUMANPOWERED(4194304),
    ANIMALPOWERED(8388608),

    // Public/private transports
    PUBLICTRANSPORT(16777216),
    PRIVATETRANSPORT(33554432),
    OTHER(67108864),

    HORSE(134217728),
    CARRIAGE(268435456),
    /**
     * 536870912 is 2^29. One more bit, 2^30, still fits in an int, but 2^31 would be negative.
     */
    ELECTRICSCOOTER(536870912);

    private static final Map<Integer, ModalityType> byValue = new HashMap<Integer,
            ModalityType>();

    static {
        for (ModalityType type : EnumSet.allOf(ModalityType.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private int value;

    private ModalityType(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link ModalityType}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Get the {@link ModalityType} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link ModalityType} with the given value.
     */
    public static ModalityType fromInt(int value) {
        // Only single codes resolve to a constant. A combined mask such as 12 returns null.
        return byValue.get(value);
    }
}
