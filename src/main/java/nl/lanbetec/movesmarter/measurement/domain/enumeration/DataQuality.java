package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Quality level of an event or traveler. Each constant has a fixed int code, and fromInt maps a
 * code back to its constant.
 */
public enum DataQuality {
    /**
     * DataQuality is not known, for instance because the data has not been processed yet.
     */
    UNKNOWN(0),
    /**
     * Indicates any optional DataQuality level without specific meaning.
     */
    GOOD(1),
    /**
     * Some part of this event has been flagged as estimated.
     */
    APPROXIMATE(2),
    /**
     * Indicates this event has been flagged as corrupted, but no specific reason was available.
     */
    CORRUPT(3),
    /**
     * Something blocked the complete creation of this event, so it was deemed corrupt.
     */
    MISSING(4),
    /**
     * Indicates this event was corrupt because of timing issues, for instance because the internal
     * timing of the device was off.
     */
    CORRUPT_TIME(5),
    /**
     * This event might be overlapping with one or more other events.
     */
    OVERLAP(6),
    /**
     * This traveler's data quality has been approved for ranking.
     */
    APPROVED(7),
    /**
     * This traveler's data quality has been marked as not suitable for ranking.
     */
    BAD(8),
    ;

    /**
     * This map is filled once when the class loads. Codes must stay unique, or a later constant
     * replaces an earlier one under the same key.
     */
    private static final Map<Integer, DataQuality> byValue = new HashMap<Integer,
            DataQuality>();

    static {
        for (DataQuality type : EnumSet.allOf(DataQuality.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private int value;

    private DataQuality(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link DataQuality}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the {@link DataQuality} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link DataQuality} with the given value.
     */
    public static DataQuality fromInt(int value) {
        // Returns null for a code that has no constant, for example fromInt(9).
        return byValue.get(value);
    }
}
