/*
 * Lays out one app page: a toolbar, title text, image and description inside a drawer layout, with
 * its fields filled by the generated binder. After inflation, the toolbar's main icon toggles the
 * start-side drawer. The presenter drives the content through the container methods. The image is
 * loaded by URL through MyPicasso, the description text is set as given, and the title goes to
 * both the toolbar and the title text.
 */
package com.solrorex.regioapp.apppages;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.MyPicasso;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.toolbar.ToolbarView;
import com.nhaarman.triad.RelativeLayoutContainer;

import org.jetbrains.annotations.Nullable;

public class AppPageView extends RelativeLayoutContainer<AppPagePresenter, ActivityComponent> implements AppPageContainer {

    @Bind(R.id.view_toolbar) protected ToolbarView mToolbar;

    @Bind(R.id.view_apppage_titletv) protected TextView mTitleTV;
    @Bind(R.id.view_apppage_imageview) protected ImageView mImageView;
    @Bind(R.id.view_apppage_descriptiontv) protected TextView mDescriptionTV;
    @Bind(R.id.view_apppage_drawerlayout) protected DrawerLayout mDrawerLayout;

    public AppPageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public AppPageView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Requires mToolbar and mDrawerLayout to be bound by the time inflation finishes; the
        // listener reads mDrawerLayout on each click, not once.
        mToolbar.setOnToolbarIconClickListener(new ToolbarView.OnToolbarIconClickListener() {
            @Override public void onToolbarIconClicked() {
                // Toggles on the current state, so a click on an open drawer closes it and a click
                // on a closed one opens it; both use the start edge, which is the left edge in
                // left-to-right layouts.
                if ( mDrawerLayout.isDrawerOpen( Gravity.START ) ) {
                    mDrawerLayout.closeDrawer( Gravity.START );
                } else {
                    mDrawerLayout.openDrawer( Gravity.START );
                }
            }

            // Notification icon clicks do nothing on this screen.
            @Override public void onNotificationIconClicked() {

            }
        });
    }

    @Override public void setImage(final String url) {
        MyPicasso.with(getContext()).load(url, mImageView);
    }

    @Override public void setDescription(final String contentSrc) {
        mDescriptionTV.setText(contentSrc);
    }

    @Override public void setTitle(final String title) {
        mToolbar.setTitle(title);
        mTitleTV.setText(title);
    }
}
