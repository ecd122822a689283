/*
 * Builds the consent screen from its layout and wires every view in it to one new presenter. The
 * presenter gets the app's Triad for navigation and the shared sensing library.
 */
package com.solrorex.regioapp.lanbetec;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.Presenter;
import com.nhaarman.triad.Screen;

public class LanbetecScreen extends Screen<ApplicationComponent> {

    public LanbetecScreen() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_lanbetec;
    }

    @NonNull
    @Override
    protected Presenter<?, ?> createPresenter(final int viewId) {
        // The same presenter type is returned for every viewId, since the layout has no separately
        // presented child.
        return new LanbetecPresenter(applicationComponent.triad(), applicationComponent.getSensingLibrary());
    }
}
