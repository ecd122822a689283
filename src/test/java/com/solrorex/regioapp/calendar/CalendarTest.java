/*
 * Checks the calendar's week strip and its event list. The shown week starts on the current
 * Monday, choosing a day lists that day's events ordered by start time, and the next and previous
 * buttons move one week at a time. The search field filters the chosen day's events. Days are
 * chosen by touch through chooseDay, where index 2 is Wednesday.
 */
package com.solrorex.regioapp.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrorex.regioapp.R;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CalendarTest extends CalendarTestCase {

    @Test
    public void showsTheCurrentWeekListsTheChosenDaysEventsByStartTimeAndMovesByWeek() {
        openCalendar();
        WeekView week = (WeekView) screen().findViewById(R.id.view_calendar_calendarweekview);
        // Both sides are truncated to midnight, so only the date of the first day is compared,
        // whatever time of day the WeekDayView holds.
        DateTime monday = DateTime.now().withDayOfWeek(DateTimeConstants.MONDAY).withMillisOfDay(0);
        assertEquals(monday, day(week, 0).withMillisOfDay(0));
        // The week label must end with the week-of-weekyear number of that Monday.
        assertTrue(weekText().endsWith("week " + monday.getWeekOfWeekyear()));

        chooseDay(2);
        // On Wednesdays the exhibition opens first, then the organ concert, then the city walk (10:00, 11:30, 13:00 UTC).
        assertEquals(Arrays.asList("De Hanze in Overijssel", "Middagconcert Bovenkerk", "Stadswandeling Zwolle"), titles(waitForEvents()));

        screen().findViewById(R.id.view_calendar_nextbutton).performClick();
        assertEquals(monday.plusWeeks(1), day(week, 0).withMillisOfDay(0));
        assertTrue(weekText().endsWith("week " + monday.plusWeeks(1).getWeekOfWeekyear()));
        // The sample events repeat every week, so the following week's list also holds three
        // events.
        assertEquals(3, waitForEvents().size());

        // Going from next week to last week takes two presses: +1 − 1 − 1 = −1 week from the
        // current Monday.
        screen().findViewById(R.id.view_calendar_previousbutton).performClick();
        idle(); // ButterKnife takes the next click only after the main looper ran
        screen().findViewById(R.id.view_calendar_previousbutton).performClick();
        assertEquals(monday.minusWeeks(1), day(week, 0).withMillisOfDay(0));
    }

    @Test
    public void searchListsOnlyTheMatchingEventsOfTheChosenDay() {
        openCalendar();
        chooseDay(2);
        waitForEvents();
        // "wandel" also matches the Friday evening walk, which is not on Wednesday.
        ((EditText) screen().findViewById(R.id.view_calendar_searchet)).setText("wandel");
        assertEquals(Arrays.asList("Stadswandeling Zwolle"), titles(waitForEvents()));
        // The no-results text stays hidden while at least one event matches.
        assertEquals(View.GONE, screen().findViewById(R.id.view_calendar_noresultstv).getVisibility());

        ((EditText) screen().findViewById(R.id.view_calendar_searchet)).setText("kermis");
        waitUntil("the no-results message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen().findViewById(R.id.view_calendar_noresultstv).getVisibility() == View.VISIBLE;
            }
        });
        // Nothing matches "kermis", so the adapter is empty while the message shows.
        assertEquals(0, list().getAdapter().getCount());
    }

    private String weekText() {
        return ((TextView) screen().findViewById(R.id.view_calendar_weektv)).getText().toString();
    }

    /**
     * Reads the date of the week view's child at the given index. It relies on every child being a
     * WeekDayView, placed in day order.
     */
    private static DateTime day(WeekView week, int index) {
        return ((WeekDayView) week.getChildAt(index)).getDay();
    }

    private ListView list() {
        return (ListView) screen().findViewById(R.id.view_calendar_eventslistview);
    }
}
