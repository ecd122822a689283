package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Indicates the decision level of a set of data.
 */
public enum DecisionLevel {
    /**
     * No decisions were made on this set of data. Use this level as a default.
     */
    NONE(0),
    /**
     * The decision was made through a manual trigger.
     */
    MANUAL(1),
    /**
     * The decision was made through an automatic process.
     */
    AUTOMATIC(2),
    /**
     * The usual decision was manually overridden.
     */
    OVERRIDE(3),
    ;

    /**
     * Built once when the class loads. Each code must be unique, or a later constant overwrites an
     * earlier one.
     */
    private static final Map<Integer, DecisionLevel> byValue = new HashMap<Integer,
            DecisionLevel>();

    static {
        for (DecisionLevel type : EnumSet.allOf(DecisionLevel.class)) {
            byValue.put(type.getValue(), type);
        }
    }

    private int value;

    private DecisionLevel(int value) {
        this.value = value;
    }

    /**
     * Get the {@code int} representation of this {@link DecisionLevel}.
     *
     * @return The {@code int} representation.
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the {@link DecisionLevel} given its {@code int} representation.
     *
     * @param value The {@code int} representation of the enumeration.
     * @return The {@link DecisionLevel} with the given value.
     */
    public static DecisionLevel fromInt(int value) {
        // Returns null for a code outside 0 to 3, so callers must handle null.
        return byValue.get(value);
    }
}
