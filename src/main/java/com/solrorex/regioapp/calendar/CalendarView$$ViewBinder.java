/*
 * Binds CalendarView's fields and handlers to views in its layout by id, following ButterKnife's
 * ViewBinder contract. bind finds each required view, casts it into the target field and attaches
 * listeners that forward search text changes, list item clicks and previous and next clicks to the
 * target's handler methods. unbind sets the fields back to null.
 */
package com.solrorex.regioapp.calendar;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class CalendarView$$ViewBinder<T extends CalendarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error raised when the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.view_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.view_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.view_calendar_drawerlayout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.view_calendar_drawerlayout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.view_calendar_drawerview, "field 'mDrawerView'");
    target.mDrawerView = finder.castView(view, R.id.view_calendar_drawerview, "field 'mDrawerView'");
    view = finder.findRequiredView(source, R.id.view_calendar_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.view_calendar_swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.view_calendar_weektv, "field 'mWeekTV'");
    target.mWeekTV = finder.castView(view, R.id.view_calendar_weektv, "field 'mWeekTV'");
    view = finder.findRequiredView(source, R.id.view_calendar_calendarweekview, "field 'mWeekView'");
    target.mWeekView = finder.castView(view, R.id.view_calendar_calendarweekview, "field 'mWeekView'");
    // The search field is used twice, as a field and as the source of text-change events.
    view = finder.findRequiredView(source, R.id.view_calendar_searchet, "field 'mSearchET' and method 'onQueryChanged'");
    target.mSearchET = finder.castView(view, R.id.view_calendar_searchet, "field 'mSearchET'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Fires on every change to the text, from typing and from setText alike, passing the new
        // contents.
        target.onQueryChanged(p0);
      }

      // Only onTextChanged is forwarded; the other two callbacks are required by TextWatcher.
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override public void afterTextChanged(Editable p0) {
      }
    });
    view = finder.findRequiredView(source, R.id.view_calendar_eventslistview, "field 'mEventsListView' and method 'onEventClicked'");
    target.mEventsListView = finder.castView(view, R.id.view_calendar_eventslistview, "field 'mEventsListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Passes only the row position; CalendarView resolves it against its own event list.
          target.onEventClicked(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.view_calendar_noresultstv, "field 'mNoResultsAvailableTV'");
    // No cast is needed because the target field is declared as a plain View.
    target.mNoResultsAvailableTV = view;
    view = finder.findRequiredView(source, R.id.view_calendar_previousbutton, "method 'onPreviousButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onPreviousButtonClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.view_calendar_nextbutton, "method 'onNextButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNextButtonClicked();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mDrawerLayout = null;
    target.mDrawerView = null;
    target.mSwipeRefreshLayout = null;
    target.mWeekTV = null;
    target.mWeekView = null;
    target.mSearchET = null;
    target.mEventsListView = null;
    target.mNoResultsAvailableTV = null;
  }
}
