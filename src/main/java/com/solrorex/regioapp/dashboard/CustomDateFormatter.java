/*
 * Builds a short label for a date range with the "d MMM" pattern, dropping parts that would
 * repeat. Same day gives one date, same month gives a bare start day before the full end date, and
 * anything else gives two full dates. The event list calls print for each tile's subtitle.
 */
package com.solrorex.regioapp.dashboard;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CustomDateFormatter {

    private final DateTimeFormatter mFormatter = DateTimeFormat.forPattern("d MMM");

    public CustomDateFormatter() {}

    String print(DateTime startDate, DateTime endDate) {
        String dateRangeStr;
        // Worked example: 3 Mar to 7 Mar of the same year gives "3 - 7 Mar", while 28 Feb to 2 Mar
        // gives "28 Feb - 2 Mar".
        if(isSameMonth(startDate, endDate)) {
            if (isSameDay(startDate, endDate)) {
                dateRangeStr = mFormatter.print(startDate);
            } else {
                dateRangeStr = startDate.getDayOfMonth() + " - " + mFormatter.print(endDate);
            }
        } else {
            dateRangeStr = mFormatter.print(startDate) + " - " + mFormatter.print(endDate);
        }
        return dateRangeStr;
    }

    private boolean isSameDay(DateTime startDate, DateTime endDate) {
        // Comparing only the day of year is enough here because print calls this only after
        // isSameMonth has matched both year and month.
        return startDate.getDayOfYear() == endDate.getDayOfYear();
    }

    private boolean isSameMonth(DateTime startDate, DateTime endDate) {
        return startDate.getYear() == endDate.getYear() && startDate.getMonthOfYear() == endDate.getMonthOfYear();
    }
}
