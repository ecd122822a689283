/*
 * Immutable pairing of a section title with the presenters of the drawer items listed under it;
 * both fields are required to be non-null.
 */
package com.solrorex.regioapp.drawer;

import android.support.annotation.NonNull;

import java.util.List;

class AppMenuSection {

    @NonNull
    final String title;

    @NonNull
    final List<DrawerMenuItemPresenter> itemPresenters;

    AppMenuSection(@NonNull String title, @NonNull List<DrawerMenuItemPresenter> itemPresenters) {
        this.title = title;
        this.itemPresenters = itemPresenters;
    }
}
