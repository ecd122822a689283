/*
 * Declares what the calendar presenter can ask of its view: set the week strip, selected day, week
 * caption, search text and event list, show or end the refresh indicator, and toggle the drawer.
 */
package com.solrorex.regioapp.calendar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Event;
import com.nhaarman.triad.Container;

import java.util.List;

import org.joda.time.DateTime;

public interface CalendarContainer extends Container {
    void setWeekDate(@NonNull DateTime startDate);

    void setSelectedDate(@NonNull DateTime date);

    void setWeekText(@NonNull String text);

    void setQuery(@Nullable String text);

    void setEvents(@Nullable List<Event> events);

    void setRefreshing();

    void refreshDone();

    void openDrawer();
}
