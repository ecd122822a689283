/*
 * Operations the events presenter uses to give the horizontal event list its data and the
 * formatter for the date subtitles.
 */
package com.solrorex.regioapp.dashboard;

import com.solrorex.regioapp.model.Event;
import com.nhaarman.triad.Container;

import java.util.List;

public interface DashboardEventsContainer extends Container {

    void setEvents(List<Event> events);

	void setDateFormatter(CustomDateFormatter formatter);
}
