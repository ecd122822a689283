/*
 * Turns an event's calendar entries into display rows for the opening times screen. When the
 * presenter gains its view, it walks the event's calendar in order. It sends one row for each
 * entry that has not yet ended, formatted as a localized date followed by that entry's time text.
 */
package com.solrorex.regioapp.eventdetail;

import android.os.Build;
import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.model.Calendar;
import com.solrorex.regioapp.model.Event;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Triad;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OpeningTimesPresenter extends BasePresenter<OpeningTimesContainer, ActivityComponent> {

    @NonNull
    private final Event mEvent;

    @NonNull
    private final Triad mTriad;

    public OpeningTimesPresenter(@NonNull Event event, @NonNull Triad triad) {
        mEvent = event;
        mTriad = triad;
    }

    @Override
    protected void onControlGained(@NonNull OpeningTimesContainer control, @NonNull ActivityComponent activityComponent) {
        applyOpeningTimes(control);
    }

    public void applyOpeningTimes(@NonNull OpeningTimesContainer control) {
        // Seconds since the epoch, so getEndTimestamp is compared in seconds. For example,
        // 5,000,500 ms gives 5000, and an entry ending at exactly 5000 is skipped because the test
        // is strictly greater.
        final long timestampNow = System.currentTimeMillis() / 1000;

        for (Calendar cal : mEvent.getCalendar()) {
            if (cal.getEndTimestamp() > timestampNow) {
                final String timeString = cal.getTimeString();
                // Full weekday name, two-digit day and full month name in the locale from
                // getLocale.
                final SimpleDateFormat sdf = new SimpleDateFormat("EEEE dd MMMM", getLocale());
                final String dateString = sdf.format(cal.getStartDate().toDate());

                // The date comes first and the lowercased time text follows, joined by a single
                // space.
                final String openingTimeText = String.format("%s %s", dateString, timeString.toLowerCase());

                final InformationRowPresenter presenter = new InformationRowPresenter(
                        openingTimeText, "", false);
                control.addRow(presenter);
            }
        }
    }

    private Locale getLocale() {
        final Locale locale;
        // Locale.forLanguageTag exists only from API 21, so older devices fall back to the device
        // locale and may show other day and month names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            locale = Locale.forLanguageTag("nl-NL");
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

}
