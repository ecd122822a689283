/*
 * Contract for one drawer row bound through an adapter to its presenter, which supplies the title
 * and a non-null icon.
 */
package com.solrorex.regioapp.drawer;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.nhaarman.triad.AdapterContainer;

public interface DrawerMenuItemContainer extends AdapterContainer<DrawerMenuItemPresenter> {

    void setIcon(@NonNull Drawable icon);

    void setTitle(String title);
}
