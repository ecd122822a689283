/*
 * Lets a presenter append opening-time rows, one per call, to the view it controls.
 */
package com.solrorex.regioapp.eventdetail;

import com.solrorex.regioapp.view.InformationRowPresenter;
import com.nhaarman.triad.Container;

public interface OpeningTimesContainer extends Container {

    void addRow(InformationRowPresenter row);

}
