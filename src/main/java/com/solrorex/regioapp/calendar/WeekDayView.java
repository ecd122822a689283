/*
 * A text view for one day of the week strip: setDay stores the date for getDay and shows the
 * abbreviated weekday name on one line with the day-of-month number below it.
 */
package com.solrorex.regioapp.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.solrorex.regioapp.view.CustomFontTextView;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class WeekDayView extends CustomFontTextView {

    private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormat.forPattern("EE\nd");

    private DateTime mDay;

    public WeekDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DateTime getDay() {
        return mDay;
    }

    public void setDay(DateTime day) {
        mDay = day;
        setText(DATE_TIME_FORMATTER.print(day));
    }
}
