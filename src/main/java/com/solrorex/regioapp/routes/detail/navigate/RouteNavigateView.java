/*
 * Navigate page of the route detail. After inflation it finds the start button and sends its
 * clicks to the presenter's onStartClicked. enableStartButton is the only place where this view
 * changes the button's state.
 */
package com.solrorex.regioapp.routes.detail.navigate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.nhaarman.triad.AdapterRelativeLayoutContainer;

/**
 * Third page of the route detail: a start button that stays disabled until the route's waypoints are loaded.
 */
public class RouteNavigateView extends AdapterRelativeLayoutContainer<RouteNavigatePresenter, ActivityComponent> implements RouteNavigateContainer {

    private View mStartButton;

    public RouteNavigateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RouteNavigateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mStartButton = findViewById(R.id.view_route_navigate_startbutton);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is fetched at click time, so a click goes to whichever presenter
                // is attached then.
                getPresenter().onStartClicked();
            }
        });
    }

    @Override
    public void enableStartButton() {
        mStartButton.setEnabled(true);
    }
}
