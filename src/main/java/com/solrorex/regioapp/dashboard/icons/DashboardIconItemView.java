/*
 * Row view for one icon in the horizontal dashboard strip. It implements the item container so its
 * presenter can set the icon and title, and it forwards taps on the whole row to that presenter.
 * The strip's adapter attaches the presenter after inflation, so a click relies on that having
 * happened.
 */
package com.solrorex.regioapp.dashboard.icons;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

public class DashboardIconItemView extends AdapterRelativeLayoutContainer<DashboardIconItemPresenter, ActivityComponent>
        implements DashboardIconItemContainer {


    @Bind(R.id.view_dashboard_icon_item_iv)
    protected ImageView mIconIV;

    @Bind(R.id.view_dashboard_icon_item_tv)
    protected TextView mTitleTV;

    public DashboardIconItemView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DashboardIconItemView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }


    /**
     * The listener covers the whole cell, not only the image. getPresenter returns whichever
     * presenter the adapter attached last, so a recycled cell routes clicks to its current item.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onClick();
            }
        });
    }


    @Override public void setIcon(String iconUrl) {
        // The icon value names a drawable resource rather than a URL: for "home" it looks up the
        // drawable "home_medium_white" in this app's package. getIdentifier returns 0 when no such
        // resource exists.
        int identifier = getResources().getIdentifier(iconUrl + "_medium_white", "drawable", getContext().getPackageName());
        // On a miss the image view keeps whatever it showed before.
        if (identifier != 0) {
            mIconIV.setImageResource(identifier);
        }
    }

    @Override public void setTitle(String title) {
        mTitleTV.setText(title);
    }

}
