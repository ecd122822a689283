/*
 * Coordinates the drawer. Fixed entries replace the whole backstack with the dashboard beneath the
 * chosen screen. On gaining control it gives the container the dynamic menu presenter. As a
 * screen-change listener it forwards each change to that presenter and then marks the matching
 * fixed entry, but only while a container is attached.
 */
package com.solrorex.regioapp.drawer;

import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.aboutapp.AboutAppScreen;
import com.solrorex.regioapp.dashboard.DashboardScreen;
import com.solrorex.regioapp.favorites.FavoritesScreen;
import com.solrorex.regioapp.otherregions.OtherRegionsScreen;
import com.nhaarman.triad.Backstack;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.OnScreenChangedListener;
import com.nhaarman.triad.Optional;
import com.nhaarman.triad.Screen;
import com.nhaarman.triad.Triad;

public class DrawerPresenter extends BasePresenter<DrawerContainer, ActivityComponent> implements OnScreenChangedListener<ApplicationComponent> {

    @NonNull
    private final Triad mTriad;

    @NonNull
    private final DynamicMenuPresenter mDynamicMenuPresenter;

    public DrawerPresenter(@NonNull Triad triad, @NonNull DynamicMenuPresenter dynamicMenuPresenter) {
        mTriad = triad;

        mDynamicMenuPresenter = dynamicMenuPresenter;
    }

    @Override
    protected void onControlGained(@NonNull DrawerContainer container, @NonNull ActivityComponent activityComponent) {
        container.setDynamicMenuPresenter(mDynamicMenuPresenter);
    }

    /**
     * Replacing instead of pushing leaves a two-screen backstack, so going back from favorites
     * lands on the dashboard whatever came before.
     */
    public void onMyFavoritesClicked() {
        mTriad.replace(Backstack.of(new DashboardScreen(), new FavoritesScreen()));
    }

    public void onOtherRegionsClicked() {
        mTriad.replace(Backstack.of(new DashboardScreen(), new OtherRegionsScreen()));
    }

    public void onAboutAppClicked() {
        mTriad.replace(Backstack.of(new DashboardScreen(), new AboutAppScreen()));
    }

    @Override
    public void onScreenChanged(@NonNull final Screen<ApplicationComponent> screen) {

        // With no container attached nothing runs, so such a change reaches neither the drawer nor
        // the dynamic menu presenter through this method.
        container().ifPresent(new Optional.Consumer<DrawerContainer>() {
            @Override
            public void accept(@NonNull DrawerContainer container) {

                mDynamicMenuPresenter.onScreenChanged(screen);

                // Any screen other than these three, such as the dashboard, clears the fixed
                // selection.
                if (screen instanceof FavoritesScreen) {
                    container().get().setMyFavoritesSelected();
                } else if (screen instanceof OtherRegionsScreen) {
                    container().get().setOtherRegionsSelected();
                } else if (screen instanceof AboutAppScreen) {
                    container().get().setAboutAppSelected();
                } else {
                    container().get().setNothingSelected();
                }
            }
        });
    }
}
