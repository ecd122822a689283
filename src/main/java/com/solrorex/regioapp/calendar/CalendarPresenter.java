/*
 * Holds the selected day and, while a container is attached, keeps the week strip, caption and
 * event list in step with it. Selecting a day, paging weeks and changing the search text each
 * clear the list and start a new event request covering mCurrentDay, cancelling the previous
 * request first. The request's callback counts loads in flight, so the refresh indicator turns on
 * at the first and off when the count returns to zero. Clicking an event navigates to its detail
 * screen through Triad.
 */
package com.solrorex.regioapp.calendar;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.api.AsyncCallbackAdapter;
import com.solrorex.regioapp.api.AsyncEventApi;
import com.solrorex.regioapp.eventdetail.EventDetailScreen;
import com.solrorex.regioapp.model.Event;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarPresenter extends BasePresenter<CalendarContainer, ActivityComponent> {

    /**
     * Prints the full month name followed by the four-digit year for the week caption.
     */
    private static final DateTimeFormatter MONTHYEARFORMATTER = DateTimeFormat.forPattern("MMMM yyyy");
    /**
     * Format of both time bounds sent with each event request.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    @NonNull
    private final AsyncEventApi mEventApi;
    @NonNull
    private final Triad mTriad;
    @NonNull
    private DateTime mCurrentDay = DateTime.now().withMillisOfDay(0);
    /**
     * Number of requests between onPreExecute and onFinally.
     */
    private int mRefreshCount;
    /**
     * Latest request, kept so the next refresh can cancel it.
     */
    private AsyncTask<List<Event>> mEventsTask;

    public CalendarPresenter(@NonNull AsyncEventApi eventApi, @NonNull Triad triad) {
        mEventApi = eventApi;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull CalendarContainer container, @NonNull ActivityComponent component) {
        // The view is filled from the current day before the first load, so the strip and caption
        // match what is being fetched.
        updateUI(container);
        refreshEvents();
    }

    private void updateUI(@NonNull CalendarContainer container) {
        // The strip starts on the Monday of the week that contains mCurrentDay; a Thursday yields
        // the Monday three days earlier, not a later one.
        container.setWeekDate(mCurrentDay.withDayOfWeek(DateTimeConstants.MONDAY));
        container.setSelectedDate(mCurrentDay);
        // The caption combines the month and year of the selected day with its week-of-weekyear
        // number.
        container.setWeekText(container.context().getString(R.string.calendar_week, MONTHYEARFORMATTER.print(mCurrentDay), mCurrentDay.getWeekOfWeekyear()));
    }

    private void refreshEvents() {
        refreshEvents(null);
    }

    private void refreshEvents(@Nullable String query) {
        if (container().isPresent()) {
            // Clearing first hides stale rows; null also keeps the no-results text hidden while
            // loading.
            container().get().setEvents(null);
            if (mEventsTask != null) {
                mEventsTask.cancelInterrupt();
            }
            // The bounds run from 00:00:00 to 23:59:59 of the same day when mCurrentDay is at
            // midnight, because adding a day and subtracting one millisecond lands on the last
            // instant and the format drops milliseconds.
            mEventsTask = mEventApi.retrieveEvents(query, mCurrentDay.withMillisOfDay(0).toString(DATE_FORMAT), mCurrentDay.plusDays(1).minusMillis(1).toString(DATE_FORMAT), new EventsCallback());
        }
    }

    private void incrementRefreshCount() {
        mRefreshCount++;
        // Only the transition from 0 to 1 shows the indicator, so overlapping requests keep it on
        // rather than restarting it.
        if (container().isPresent() && mRefreshCount == 1) {
            container().get().setRefreshing();
        }
    }

    private void decrementRefreshCount() {
        mRefreshCount--;
        // The indicator is turned off only when the last request in flight finishes.
        if (container().isPresent() && mRefreshCount == 0) {
            container().get().refreshDone();
        }
    }


    /**
     * Called by EventsCallback; results arriving after the container detached are dropped.
     */
    public void setEvents(@NonNull List<Event> events) {
        if (container().isPresent()) {
            container().get().setEvents(events);
        }
    }

    public void onQueryChanged(@NonNull String query) {
        // An empty field is sent as null, so clearing the search gives the same request as an
        // unfiltered refresh.
        refreshEvents(query.isEmpty() ? null : query);
    }

    public void onDaySelected(@NonNull DateTime selectedDate) {
        mCurrentDay = selectedDate;
        if (container().isPresent()) {
            // Setting the field can itself fire the view's text listener and start a request; the
            // refresh below then cancels and replaces it.
            container().get().setQuery(null);
            container().get().setEvents(null);
            refreshEvents();
        }
    }

    public void onPreviousClicked() {
        // Moves back exactly seven days, keeping the weekday, so a selected Wednesday becomes the
        // previous week's Wednesday.
        mCurrentDay = mCurrentDay.minusWeeks(1);
        if (container().isPresent()) {
            updateUI(container().get());
            container().get().setQuery(null);
            refreshEvents();
        }
    }

    public void onNextClicked() {
        mCurrentDay = mCurrentDay.plusWeeks(1);
        if (container().isPresent()) {
            updateUI(container().get());
            container().get().setQuery(null);
            refreshEvents();
        }
    }

    public void onEventClicked(@NonNull Event event) {
        mTriad.goTo(new EventDetailScreen(event));
    }

    public void onToolbarIconClicked() {
        if (container().isPresent()) {
            container().get().openDrawer();
        }
    }

    /**
     * onPreExecute and onFinally pair up to keep mRefreshCount balanced per request.
     */
    private class EventsCallback extends AsyncCallbackAdapter<List<Event>> {
        @Override
        public void onPreExecute() {
            incrementRefreshCount();
        }

        @Override
        public void onSuccess(@NonNull List<Event> events) {
            setEvents(events);
        }

        @Override
        public void onException(@NonNull Exception ex) {
        }

        @Override
        public void onFinally() {
            // Runs after success and failure alike, so the counter goes back down either way.
            decrementRefreshCount();
        }
    }
}
