/*
 * One row of the drawer's dynamic menu. Its title view is bound by ButterKnife, and the presenter
 * sets the title and icon through the container interface. A click anywhere on the row goes to the
 * presenter's onClicked.
 */
package com.solrorex.regioapp.drawer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

/**
 * An item of the drawer's dynamic menu. Selection set on this view reaches the {@link DrawerTextView},
 * which tints its icon for the selected and pressed states.
 */
public class DrawerMenuItemView extends AdapterRelativeLayoutContainer<DrawerMenuItemPresenter, ActivityComponent>
        implements DrawerMenuItemContainer {

    @Bind(R.id.view_drawer_menuitem_titletv)
    protected DrawerTextView mTitleTV;

    public DrawerMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set on the row itself, so the whole row is the click target. The presenter is fetched
        // when the click happens, not when the listener is registered.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onClicked();
            }
        });
    }

    @Override
    public void setIcon(@NonNull Drawable icon) {
        // The icon is drawn by the title text view itself, not by a separate image view.
        mTitleTV.setDrawable(icon);
    }

    @Override
    public void setTitle(String title) {
        mTitleTV.setText(title);
    }
}
