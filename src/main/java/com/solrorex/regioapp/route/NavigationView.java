/*
 * Shows turn-by-turn navigation of a route on a map, with the current instruction, a heading arrow
 * and a strip of progress nodes. A presenter drives it through the NavigationContainer methods.
 * These forward text to the RouteProgressView and map work to a MapViewManager created once
 * inflation is done. Taps on the nodes and icons go back to the presenter. The embedded MapView
 * gets its lifecycle calls from this view's attach and detach, and its padding once the map is
 * ready.
 */
package com.solrorex.regioapp.route;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.solrorex.regioapp.ActivityComponent;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.advertisement.AdvertisementsView;
import com.solrorex.regioapp.model.Route;
import com.solrorex.regioapp.model.Waypoint;
import com.solrorex.regioapp.routes.map.MapViewManager;
import com.nhaarman.triad.RelativeLayoutContainer;

/**
 * View that visualizes navigation of a {@link Route}.
 */
public class NavigationView extends RelativeLayoutContainer<NavigationPresenter, ActivityComponent>
        implements NavigationContainer
{

    public static final int NAVIGATION_TOP_OFFSET = 110;
    /**
     * Bottom map padding in density-independent pixels, converted to pixels when the map is ready.
     */
    public static final int NAVIGATION_BOTTOM_OFFSET = 60;

    @Bind(R.id.view_navigation_mapview)
    protected MapView mMapView;
    private MapViewManager mMapViewManager;

    @Bind(R.id.view_navigation_instruction_description_tv)
    protected TextView mInstructionDescriptionTV;

    @Bind(R.id.view_navigation_instruction_number_tv)
    protected TextView mInstructionNumberTV;

    @Bind(R.id.view_navigation_progress)
    protected RouteProgressView mRouteProgressView;

    @Bind(R.id.view_navigation_heading_iv)
    protected ImageView mHeadingIV;

    @Bind(R.id.view_top_bar_glow)
    protected View mTopBarV;

    @Bind(R.id.view_advertisements_view)
    protected AdvertisementsView mAdvertisementsView;

    public NavigationView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NavigationView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        // The bound fields must already be set when super returns, since mMapView is used right
        // after.
        super.onFinishInflate();
        // Padding needs a GoogleMap, which is only handed over asynchronously once the map is
        // ready.
        mMapView.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                // Converts dp to px. The +0.5 makes the int cast round to the nearest value: at
                // density 1.5 the top gives 160*1.5+0.5 = 240.5, so 240 px, and the bottom gives
                // 60*1.5+0.5 = 90.5, so 90 px.
                int topPaddingInPx = (int) (160 *
                        getContext().getResources().getDisplayMetrics().density + 0.5f);
                int bottomPaddingInPx = (int) (NAVIGATION_BOTTOM_OFFSET *
                        getContext().getResources().getDisplayMetrics().density + 0.5f);

                // Padding moves the map's controls, and the centre used by camera moves, out of
                // the top 160 dp and the bottom 60 dp. This keeps them clear of whatever the
                // layout draws over those edges.
                googleMap.setPadding(0, topPaddingInPx, 0, bottomPaddingInPx);
            }
        });

        initMapViewManager();
    }

    /**
     * Needs a presenter that already has its route. In edit mode this is skipped, so
     * mMapViewManager stays null there, as it is before onFinishInflate.
     */
    private void initMapViewManager()
    {
        if (!isInEditMode())
        {
            mMapViewManager = new MapViewManager(mMapView, getContext(), getPresenter().getRoute());
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (!isInEditMode())
        {
            // A MapView must have its lifecycle forwarded by hand. onCreate with null restores no
            // saved map state, and onResume starts drawing. Because this runs on every attach, the
            // map is set up again each time the view is re-added.
            mMapView.onCreate(null);
            mMapView.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Runs the attach calls in reverse order, releasing map resources when the view leaves the
        // window.
        mMapView.onPause();
        mMapView.onDestroy();
    }

    @Override
    public void drawRoute(Route route)
    {
        // Each call returns the manager. That lets the route be set, drawn, the user's position
        // enabled and both shown, all in one chain.
        mMapViewManager.setRoute(route)
                .showRoute()
                .showMyPosition(true)
                .showRouteAndUserPosition();
    }

    @Override
    public void setNavigationHeading(int degrees)
    {
        // Rotation is in degrees clockwise about the image's pivot, so 90 turns the arrow a
        // quarter turn clockwise from its drawn direction.
        mHeadingIV.setRotation(degrees);
    }

    @Override
    public void setLeftLargeText(String text)
    {
        mRouteProgressView.setLeftLargeText(text);
    }

    @Override
    public void setLeftSmallText(String text)
    {
        mRouteProgressView.setLeftSmallText(text);
    }

    @Override
    public void setRightLargeText(String text)
    {
        mRouteProgressView.setRightLargeText(text);
    }

    @Override
    public void setRightSmallText(String text)
    {
        mRouteProgressView.setRightSmallText(text);
    }

    @Override
    public void setStartPoint(String startPoint)
    {
        mRouteProgressView.setPlaceFromText(startPoint);
    }

    @Override
    public void setEndPoint(String endPoint)
    {
        mRouteProgressView.setPlaceGoalText(endPoint);
    }

    @Override
    public void refreshRoute(Route mRoute, Waypoint currentWaypoint)
    {
        // The waypoint is stored before showRoute so the redraw reflects it.
        mMapViewManager.setCurrentWaypoint(currentWaypoint);
        mMapViewManager.showRoute();
    }

    @Override
    public void setNavigationInstructionText(String text)
    {
        // This text goes to the instruction-number view; the description has its own setter below.
        mInstructionNumberTV.setText(text);
    }

    @Override
    public void setNavigationInstructionDescription(String description)
    {
        // Each new description flashes the top glow. It fades to fully opaque, and the end action
        // then fades it back to transparent.
        mTopBarV.animate().alpha(1).withEndAction(new Runnable()
        {
            @Override
            public void run()
            {
                mTopBarV.animate().alpha(0);
            }
        });
        mInstructionDescriptionTV.setText(description);
    }

    @OnClick(R.id.view_route_progress_left_small_tv)
    public void onLeftSmallClicked()
    {
        // The presenter gets the node's shown text as the key. Nodes with empty text are invisible
        // and so receive no taps.
        getPresenter().onNodeClicked(mRouteProgressView.getLeftSmallNodeText());
    }

    @OnClick(R.id.view_route_progress_left_large_tv)
    public void onLeftLargeClicked()
    {
        getPresenter().onNodeClicked(mRouteProgressView.getLeftLargeNodeText());
    }

    @OnClick(R.id.view_route_progress_right_small_tv)
    public void onRightSmallClicked()
    {
        getPresenter().onNodeClicked((mRouteProgressView.getRightSmallNodeText()));

    }

    @OnClick(R.id.view_route_progress_right_large_tv)
    public void onRightLargeClicked()
    {
        getPresenter().onNodeClicked(mRouteProgressView.getRightLargeNodeText());

    }

    @OnClick(R.id.view_route_progress_bike_iv)
    public void onCenterIconClicked()
    {
        getPresenter().onCenterIconClicked();
    }

    @OnClick(R.id.view_navigation_notification_iv)
    public void onNotificationsClicked()
    {
        getPresenter().onNotificationsClicked();
    }

    /**
     * Camera moves are handed to the manager, so this method and the next need a manager that
     * exists, which is not the case in edit mode.
     */
    @Override
    public void moveMapviewToWaypoint(Waypoint waypoint)
    {
        mMapViewManager.goToNode(waypoint);
    }

    @Override
    public void moveMapviewToCurrentLocation()
    {
        mMapViewManager.goToMyPosition();
    }

    /**
     * Returns the same manager instance, so the presenter can drive the map directly; it is null
     * before onFinishInflate and in edit mode.
     */
    @Override
    public MapViewManager getMapViewManager()
    {
        return mMapViewManager;
    }

    @Override
    public void showAdvertisements()
    {
        System.out.println("NavigationView.showAdvertisements");
        mAdvertisementsView.show();
    }
}
