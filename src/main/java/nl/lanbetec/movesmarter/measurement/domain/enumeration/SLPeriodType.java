package nl.lanbetec.movesmarter.measurement.domain.enumeration;

/**
 * Period whose awake time is used. There are no explicit codes, so ordinal() follows declaration
 * order.
 */
public enum SLPeriodType {
    /**
     * Use only the awake period of the current day.
     */
    SLPeriodType_Day,
    /**
     * Use only the awake period of the current week.
     */
    SLPeriodType_Week,
    /**
     * Use only the awake period of the current month.
     */
    SLPeriodType_Month,
    /**
     * Use only the awake period of the current year.
     */
    SLPeriodType_Year
}
