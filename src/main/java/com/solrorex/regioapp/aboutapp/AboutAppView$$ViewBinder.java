/*
 * Connects an AboutAppView to its inflated layout: each bound field is found by id, cast to its
 * declared type and assigned, and the switch and two clickable containers get listeners that call
 * back into the view. Every lookup is required, so a layout lacking one of these ids fails during
 * bind with the quoted field or method name in the message. Unbinding clears the fields but leaves
 * the listeners on the views.
 */
package com.solrorex.regioapp.aboutapp;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrorex.regioapp.R;

public class AboutAppView$$ViewBinder<T extends com.solrorex.regioapp.aboutapp.AboutAppView>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one local is reused; each found view is assigned to the target before the next
        // lookup replaces it.
        view = finder.findRequiredView(source, R.id.view_aboutapp_toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.view_aboutapp_toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.view_aboutapp_drawerlayout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.view_aboutapp_drawerlayout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.view_aboutapp_drawerview, "field 'mDrawerView'");
        target.mDrawerView = finder.castView(view, R.id.view_aboutapp_drawerview, "field 'mDrawerView'");
        view = finder.findRequiredView(source, R.id.view_aboutapp_descriptiontv, "field 'mDescriptionTV'");
        target.mDescriptionTV = finder.castView(view, R.id.view_aboutapp_descriptiontv, "field 'mDescriptionTV'");
        // The message names both the field and the handler because this id serves both.
        view = finder.findRequiredView(source, R.id.switch_mobitdot, "field 'mLanbetecSwitch' and method 'onLanbetecSwitchChanged'");
        target.mLanbetecSwitch = finder.castView(view, R.id.switch_mobitdot, "field 'mLanbetecSwitch'");
        ((CompoundButton) view).setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton p0, boolean p1) {
                        // Fires on every checked change, including changes made in code; the new
                        // state is not passed on, so the view reads it from the switch.
                        target.onLanbetecSwitchChanged();
                    }
                });
        view = finder.findRequiredView(source, R.id.view_aboutapp_mobitdot_switch, "field 'mLanbetecSwitchLayout'");
        target.mLanbetecSwitchLayout = finder.castView(view, R.id.view_aboutapp_mobitdot_switch, "field 'mLanbetecSwitchLayout'");
        view = finder.findRequiredView(source, R.id.view_aboutapp_region_container, "method 'onRegionSiteClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // The debouncing listener ignores a further click arriving before the
                        // previous one has been handled, so a quick double tap opens the site
                        // once.
                        target.onRegionSiteClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.view_aboutapp_label305_container, "method 'onLabel305SiteClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onLabel305SiteClicked();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // After this the view's setters meet null fields until bind runs again.
        target.mToolbar = null;
        target.mDrawerLayout = null;
        target.mDrawerView = null;
        target.mDescriptionTV = null;
        target.mLanbetecSwitch = null;
        target.mLanbetecSwitchLayout = null;
    }
}
