/*
 * When it gains its view, supplies the horizontal event list with the homepage events and a date
 * formatter. When an event is tapped, it navigates to that event's detail screen.
 */
package com.solrorex.regioapp.dashboard;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.eventdetail.EventDetailScreen;
import com.solrorex.regioapp.model.Event;
import com.solrorex.regioapp.persistence.EventRepository;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

public class DashboardEventsPresenter extends BasePresenter<DashboardEventsContainer, ActivityComponent> {

    private final EventRepository mEventRepository;
    private final Triad mTriad;
    public DashboardEventsPresenter(EventRepository eventRepository, Triad triad) {
        mEventRepository = eventRepository;
        mTriad = triad;
    }

    protected void onControlGained(@NonNull DashboardEventsContainer container, @NonNull ActivityComponent activityComponent) {
        // The view reads the formatter when each row is bound, not when the events are set, so the
        // order of these two calls does not fix the subtitle text.
        container.setEvents(mEventRepository.findHomepageEvents());
		container.setDateFormatter(new CustomDateFormatter());
    }


    public void onEventClicked(Event event) {
        // Called from each tile's click listener, with the event that was bound into that tile.
        mTriad.goTo(new EventDetailScreen(event));
    }
}
