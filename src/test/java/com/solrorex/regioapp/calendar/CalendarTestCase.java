package com.solrorex.regioapp.calendar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Opens the calendar from the dashboard's "Agenda" icon and chooses a day by touching the week. The sample events
 * repeat on weekdays, so every week has the same ones.
 */
public abstract class CalendarTestCase extends AppTestCase {

    protected void openCalendar() {
        startToDashboard();
        clickText("Agenda");
        waitForScreen(R.id.view_calendar);
    }

    /** Touches the day at index (0 = Monday) of the shown week. */
    protected void chooseDay(int index) {
        ViewGroup week = (ViewGroup) screen().findViewById(R.id.view_calendar_calendarweekview);
        View day = week.getChildAt(index);
        // Only ACTION_DOWN is sent, at the day's centre in the week's own coordinates. The test
        // relies on that touch alone choosing the day.
        week.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                (day.getLeft() + day.getRight()) / 2f, (day.getTop() + day.getBottom()) / 2f, 0));
    }

    /** Waits until the list shows events, and returns them. */
    protected List<Event> waitForEvents() {
        final ListView list = (ListView) screen().findViewById(R.id.view_calendar_eventslistview);
        waitUntil("events", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for a non-empty list, so a chosen day without events times out after 10 s.
                return list.getAdapter().getCount() > 0;
            }
        });
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes the adapter's items are Event objects.
            events.add((Event) list.getAdapter().getItem(i));
        }
        return events;
    }

    protected static List<String> titles(List<Event> events) {
        List<String> titles = new ArrayList<>();
        for (Event event : events) {
            titles.add(event.getTitle());
        }
        return titles;
    }
}
