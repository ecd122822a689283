/*
 * Shows the list of opening-time rows for one event. Its presenter calls addRow once per row. Each
 * call inflates an information row view, gives it that row's presenter and appends it to the bound
 * container, so rows appear in call order.
 */
package com.solrorex.regioapp.eventdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.view.InformationRowPresenter;
import com.solrorex.regioapp.view.InformationRowView;
import com.nhaarman.triad.RelativeLayoutContainer;

public class OpeningTimesView extends RelativeLayoutContainer<OpeningTimesPresenter, ActivityComponent> implements OpeningTimesContainer {

    @Bind(R.id.view_openingtimes_container)
    protected LinearLayout mOpeningTimesContainer;

    public OpeningTimesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpeningTimesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (isInEditMode()) {

        }
    }

    @Override
    public void addRow(InformationRowPresenter row) {
        // Inflated against the container without attaching, so the row gets LinearLayout params
        // before addView puts it at the end. Existing rows are never removed.
        final InformationRowView infoView = (InformationRowView) LayoutInflater.from(getContext())
                .inflate(R.layout.view_information_row, mOpeningTimesContainer, false);
        infoView.setPresenter(row);
        mOpeningTimesContainer.addView(infoView);
    }
}
