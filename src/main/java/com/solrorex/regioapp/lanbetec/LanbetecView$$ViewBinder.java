/*
 * ButterKnife binder that connects the consent layout to LanbetecView. It looks up the accept and
 * deny containers, assigns them to the view's fields and routes their clicks to the view's
 * handlers. Unbinding clears the fields again.
 */
package com.solrorex.regioapp.lanbetec;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

/**
 * Auto generated class
 */
public class LanbetecView$$ViewBinder<T extends LanbetecView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup fails with the given field and method description if the id is missing
        // from the layout.
        view = finder.findRequiredView(source, R.id.view_lanbetec_accept_container, "field 'mAccept' and method 'onAcceptClicked'");
        target.mAccept = finder.castView(view, R.id.view_lanbetec_accept_container, "field 'mAccept'");
        // The debouncing listener drops rapid repeat taps, so one press triggers one navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onAcceptClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.view_lanbetec_deny_container, "field 'mDeny' and method 'onDenyClicked'");
        target.mDeny = finder.castView(view, R.id.view_lanbetec_deny_container, "field 'mDeny'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onDenyClicked();
            }
        });
    }

    @Override
    public void unbind(final T target) {
        // Clearing the fields releases the view references after unbinding.
        target.mAccept = null;
        target.mDeny = null;
    }
}
