/*
 * Presents one menu item as a drawer row and passes taps on it to the navigator. On gaining
 * control it sets the item's link as the title. It also resolves a drawable from the item's icon
 * name, so the activity in the component must be usable as a resource context. onClicked is
 * package-private and only hands the item to the navigator.
 */
package com.solrorex.regioapp.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.AppMenuItemNavigator;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.AppMenuItem;
import com.nhaarman.triad.BasePresenter;

import java.util.Locale;

public class DrawerMenuItemPresenter extends BasePresenter<DrawerMenuItemContainer, ActivityComponent> {

    @NonNull
    private final AppMenuItem mItem;

    @NonNull
    private final AppMenuItemNavigator mMenuItemNavigator;

    public DrawerMenuItemPresenter(@NonNull AppMenuItem item, @NonNull AppMenuItemNavigator menuItemNavigator) {
        mItem = item;
        mMenuItemNavigator = menuItemNavigator;
    }

    @NonNull
    public AppMenuItem getItem() {
        return mItem;
    }

    @Override protected void onControlGained(@NonNull DrawerMenuItemContainer container, @NonNull ActivityComponent activityComponent) {
        container.setTitle(mItem.link);
        container.setIcon(getIcon(activityComponent.activity));
    }

    @NonNull
    private Drawable getIcon(@NonNull Context context) {

        // A fixed locale keeps the lowercased resource name independent of the device's casing
        // rules. For example, icon "Star" looks up the drawable star_medium_white.
        final String appIconString = mItem.icon.toLowerCase(Locale.US);
        int drawableResId = context.getResources().getIdentifier(appIconString + "_medium_white", "drawable", context.getPackageName());

        // getIdentifier returns 0 when no drawable has that name, so unknown icon names fall back
        // to question_medium_white.
        if (drawableResId == 0) {
            drawableResId = R.drawable.question_medium_white;
        }

        // mutate gives this row its own drawable state, so tinting it does not change other users
        // of the same resource.
        return context.getResources().getDrawable(drawableResId).mutate();
    }

    void onClicked() {
        mMenuItemNavigator.onClicked(mItem);
    }
}
