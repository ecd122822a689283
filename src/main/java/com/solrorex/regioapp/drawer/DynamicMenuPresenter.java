/*
 * Loads the drawer's dynamic menu and keeps its highlight in step with the current screen. When it
 * gains a container it starts a background task that reads menu groups from AppMenuRepository. On
 * success each group becomes an AppMenuSection whose items are wrapped in DrawerMenuItemPresenters
 * that share one navigator, and the sections go to the container. onScreenChanged records the
 * screen and maps its type to one highlight call. The task replays the stored screen after
 * loading, because rebuilding the menu drops any earlier highlight.
 */
package com.solrorex.regioapp.drawer;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.AppMenuItemNavigator;
import com.solrorex.regioapp.ApplicationComponent;
import com.solrorex.regioapp.apppages.AppPagesScreen;
import com.solrorex.regioapp.calendar.CalendarScreen;
import com.solrorex.regioapp.dashboard.DashboardScreen;
import com.solrorex.regioapp.model.AppMenu;
import com.solrorex.regioapp.model.AppMenuItem;
import com.solrorex.regioapp.persistence.AppMenuRepository;
import com.solrorex.stan.async.AsyncTask;
import com.nhaarman.triad.BasePresenter;
import com.nhaarman.triad.Optional;
import com.nhaarman.triad.Screen;
import com.nhaarman.triad.Triad;

import java.util.ArrayList;
import java.util.List;

public class DynamicMenuPresenter extends BasePresenter<DynamicMenuContainer, ActivityComponent> {

    @NonNull private final Triad mTriad;
    @NonNull private final AppMenuRepository mAppMenuRepository;
    @NonNull private final AppMenuItemNavigator mMenuItemNavigator;
    /**
     * Last screen reported; it stays null until the first onScreenChanged call.
     */
    @Nullable private Screen<ApplicationComponent> mSelectedScreen;

    public DynamicMenuPresenter(@NonNull final AppMenuRepository appMenuRepository,
                                @NonNull final Triad triad,
                                @NonNull final AppMenuItemNavigator menuItemNavigator) {
        mAppMenuRepository = appMenuRepository;
        mTriad = triad;
        mMenuItemNavigator = menuItemNavigator;
    }

    @Override protected void onControlGained(@NonNull final DynamicMenuContainer container,
                                             @NonNull final ActivityComponent activityComponent) {
        // A new load starts each time control is gained, so the menu is fetched again on each
        // acquire.
        new RetrieveAppMenuItemsTask().execute();
    }

    @NonNull
    private List<AppMenuSection> toSections(@NonNull final List<AppMenu> appMenus) {
        final List<AppMenuSection> results = new ArrayList<>();

        for (final AppMenu appMenu : appMenus) {
            results.add(new AppMenuSection(appMenu.title, toPresenters(appMenu.items)));
        }

        return results;
    }

    @NonNull
    private List<DrawerMenuItemPresenter> toPresenters(@NonNull final List<AppMenuItem> items) {
        final List<DrawerMenuItemPresenter> results = new ArrayList<>();

        for (final AppMenuItem item : items) {
            // Every item presenter gets the same navigator, which handles the item's navigation.
            results.add(new DrawerMenuItemPresenter(item, mMenuItemNavigator));
        }

        return results;
    }

    public void onScreenChanged(@NonNull final Screen<ApplicationComponent> screen) {
        // Stored even when no container is present, so the load that finishes later can still
        // apply it.
        mSelectedScreen = screen;
        container().ifPresent(new Optional.Consumer<DynamicMenuContainer>() {
            @Override
            public void accept(@NonNull final DynamicMenuContainer container) {
                // Only these three screen types map to a highlight; any other screen clears it.
                if (screen instanceof DashboardScreen) {
                    container.setDashboardSelected();
                } else if (screen instanceof AppPagesScreen) {
                    container.setAppPagesSelected();
                } else if (screen instanceof CalendarScreen) {
                    container.setCalendarSelected();
                } else {
                    container.setNothingSelected();
                }
            }
        });
    }

    private class RetrieveAppMenuItemsTask extends AsyncTask<List<AppMenu>> {

        @Override public List<AppMenu> call() throws Exception {
            return mAppMenuRepository.getDrawerItems();
        }

        /**
         * A null result is ignored. If the container went away before the task finished, ifPresent
         * skips the update.
         */
        @Override protected void onSuccess(@Nullable final List<AppMenu> appMenus) {
            if (appMenus != null) {
                container().ifPresent(new Optional.Consumer<DynamicMenuContainer>() {
                    @Override
                    public void accept(@NonNull final DynamicMenuContainer dynamicMenuContainer) {
                        // Setting sections rebuilds every child view, so the highlight has to be
                        // applied again afterwards.
                        dynamicMenuContainer.setAppMenuSections(toSections(appMenus));

                        if (mSelectedScreen != null) {
                            onScreenChanged(mSelectedScreen);
                        }
                    }
                });
            }
        }
    }

}
