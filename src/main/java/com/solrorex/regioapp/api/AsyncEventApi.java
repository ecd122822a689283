/*
 * Runs EventApi requests as AsyncTasks and relays the task's pre-execute, success, exception and
 * finally hooks to an AsyncCallback. Both methods build the task, start it with execute() and
 * return it to the caller. The filtered variant also sorts the result by time of day before it
 * reaches the callback.
 */
package com.solrorex.regioapp.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.model.Event;
import com.solrorex.stan.async.AsyncTask;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;

public class AsyncEventApi {

	@NonNull
	private final EventApi mEventApi;

	public AsyncEventApi(@NonNull final EventApi eventApi) {
		mEventApi = eventApi;
	}

	public AsyncTask<List<Event>> retrieveEvents(@NonNull final AsyncCallback<List<Event>> callback) {
		return new AsyncTask<List<Event>>() {
			@Override
			protected void onPreExecute() {
				callback.onPreExecute();
			}

			@Override
			@Nullable
			public List<Event> call() throws ApiException {
				// Returns the raw list; a missing events key in the response gives null here.
				return mEventApi.getEvents().events;
			}

			@Override
			protected void onSuccess(@Nullable final List<Event> events) {
				// A null list throws AssertionError instead of reaching a callback whose onSuccess
				// takes a non-null value.
				if (events == null) {
					throw new AssertionError("Events is null");
				}
				callback.onSuccess(events);
			}

			@Override
			protected void onException(@NonNull final Exception e) {
				callback.onException(e);
			}

			@Override
			protected void onFinally() {
				callback.onFinally();
			}

		}.execute();
	}

	public AsyncTask<List<Event>> retrieveEvents(@Nullable final String query, @NonNull final String start, @NonNull final String end,
			@NonNull final AsyncCallback<List<Event>> callback) {
		return new AsyncTask<List<Event>>() {
			@Override
			protected void onPreExecute() {
				callback.onPreExecute();
			}

			@Override
			@Nullable
			public List<Event> call() throws ApiException {
				final Events events = mEventApi.getEvents(query, start, end);

				// Sorts the response list in place, so the returned list is that same object.
				Collections.sort(events.events, new Comparator<Event>() {
					@Override
					public int compare(final Event lhs, final Event rhs) {
						DateTime lStart, rStart;

						final List<com.solrorex.regioapp.model.CalendarRule> lhsCalendarRules = lhs.getCalendarRules();
						if (lhsCalendarRules.isEmpty()) {
							// No calendar rules, use the current time of day.
							lStart = DateTime.now().plusDays(1);
						} else {
							lStart = lhsCalendarRules.get(0).getStartDate();
						}

						final List<com.solrorex.regioapp.model.CalendarRule> rhsCalendarRules = rhs.getCalendarRules();
						if (rhsCalendarRules.isEmpty()) {
							// No calendar rules, use the current time of day.
							rStart = DateTime.now().plusDays(1);
						} else {
							rStart = rhsCalendarRules.get(0).getStartDate();
						}

						// Only the minute of the day counts and the date is ignored: a first rule
						// at 09:15 gives 555 and one at 14:00 gives 840, so the 09:15 event comes
						// first whatever days they fall on. An event without rules uses now plus a
						// day, which has the current minute of day, so it sorts by the present
						// clock time.
						return Integer.valueOf(lStart.getMinuteOfDay()).compareTo(rStart.getMinuteOfDay());
						// Sort based on which event starts first today.
					}
				});
				return events.events;
			}

			@Override
			protected void onSuccess(@Nullable final List<Event> events) {
				if (events == null) {
					throw new AssertionError("Events is null");
				}
				callback.onSuccess(events);
			}

			@Override
			protected void onException(@NonNull final Exception e) {
				callback.onException(e);
			}

			@Override
			protected void onFinally() {
				callback.onFinally();
			}

		}.execute();
	}
}
