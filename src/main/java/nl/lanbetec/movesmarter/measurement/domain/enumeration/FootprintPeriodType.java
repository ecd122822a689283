package nl.lanbetec.movesmarter.measurement.domain.enumeration;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Indicates the footprint period type.
 */
public enum FootprintPeriodType {
    /**
     * Two weeks (14 days, 14 * 24 * 3600 * 1000 milliseconds).
     */
    TWO_WEEKS(14L * 24 * 3600 * 1000),
    /**
     * Two months (60 days, 60 * 24 * 3600 * 1000 milliseconds).
     */
    TWO_MONTHS(60L * 24 * 3600 * 1000),
    /**
     * Six months (182 days, 182 * 24 * 3600 * 1000 milliseconds).
     */
    SIX_MONTHS(182L * 24 * 3600 * 1000),
    ;

    private static final Map<Long, FootprintPeriodType> byValue = new HashMap<Long,
            FootprintPeriodType>();

    static {
        for (FootprintPeriodType type : EnumSet.allOf(FootprintPeriodType.class)) {
            byValue.put(type.getDuration(), type);
        }
    }

    /**
     * Duration in milliseconds. It is a long because 182 days is 15,724,800,000 ms, which is more
     * than Integer.MAX_VALUE. The L on the first factor keeps each product in long arithmetic.
     */
    private long duration;

    FootprintPeriodType(long duration) {
        this.duration = duration;
    }

    /**
     * Get the duration of this {@link FootprintPeriodType} in milliseconds.
     *
     * @return The duration in milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
