/*
 * Linear layout that draws the dynamic drawer menu as one flat run of child views: for each
 * section a header text view, then its item views, with a divider between item views that follow
 * each other. Items whose type is TYPE_ROUTE are left out. Each item view holds its
 * DrawerMenuItemPresenter. The highlight methods scan the children and select an item view by
 * comparing its item's type id, so every item of the matching type lights up, not just the first.
 */
package com.solrorex.regioapp.drawer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.AppMenuItem;
import com.nhaarman.triad.AdapterLinearLayoutContainer;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DynamicMenuView extends AdapterLinearLayoutContainer<DynamicMenuPresenter, ActivityComponent> implements DynamicMenuContainer {

    public DynamicMenuView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicMenuView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override public void setAppMenuSections(@NonNull final List<AppMenuSection> appMenuSections) {
        // Clearing first makes a repeated call replace the menu instead of adding to it; it also
        // drops any current highlight.
        removeAllViews();
        for (final AppMenuSection section : appMenuSections) {
            addMenuHeader(section);
            addMenuItems(section.itemPresenters);
        }
    }

    private void addMenuHeader(@NonNull final AppMenuSection section) {
        // Inflated with attachToRoot false so it gets this parent's layout params but returns the
        // TextView itself, which is then added by hand.
        final TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_drawer_menuheader, this, false);
        tv.setText(section.title);
        addView(tv);
    }

    private void addMenuItems(@NonNull final List<DrawerMenuItemPresenter> presenters) {
        final Iterator<DrawerMenuItemPresenter> iterator = presenters.iterator();

        // Example: items page A, route B, calendar C give header, A, divider, C; B is skipped, so
        // no divider appears for it.
        while (iterator.hasNext()) {
            final DrawerMenuItemPresenter presenter = iterator.next();

            // Route items are not shown in the drawer.
            if (!presenter.getItem().typeid.equals(AppMenuItem.TYPE_ROUTE)) {
                // A divider between shown items: after the header, the first item has none
                if (getChildAt(getChildCount() - 1) instanceof DrawerMenuItemView) {
                    // With attachToRoot true the divider is added to this layout directly; the
                    // returned view is not needed.
                    LayoutInflater.from(getContext()).inflate(R.layout.view_drawer_menuitemdivider, this, true);
                }

                // The header is always added before any item, so the last-child check above never
                // sees an empty layout.
                final DrawerMenuItemView view = (DrawerMenuItemView) LayoutInflater.from(getContext()).inflate(R.layout.view_drawer_menuitem, this, false);
                // The presenter is stored on the view; the selection methods read the item type
                // back through it.
                view.setPresenter(presenter);
                addView(view);
            }
        }
    }

    @Override public void setAppPagesSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if (view instanceof DrawerMenuItemView) {
                // Selection is set on every item view, so items of other types are cleared in the
                // same pass.
                view.setSelected(((DrawerMenuItemView) view).getPresenter().getItem().typeid.equals(AppMenuItem.TYPE_APPPAGES));
            }
        }
    }

    @Override public void setDashboardSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if (view instanceof DrawerMenuItemView) {
                view.setSelected(((DrawerMenuItemView) view).getPresenter().getItem().typeid.equals(AppMenuItem.TYPE_DASHBOARD));
            }
        }
    }

    @Override public void setCalendarSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if (view instanceof DrawerMenuItemView) {
                view.setSelected(((DrawerMenuItemView) view).getPresenter().getItem().typeid.equals(AppMenuItem.TYPE_CALENDAR));
            }
        }
    }

    @Override public void setNothingSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            if (view instanceof DrawerMenuItemView) {
                // Clears every item view; header and divider views are not touched.
                view.setSelected(false);
            }
        }
    }

    /**
     * Container contract: the presenter gets the context through this view.
     */
    @NotNull @Override public Context context() {
        return getContext();
    }

}
