package com.solrorex.regioapp.routes;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.solrorex.regioapp.R;
import com.solrorex.regioapp.model.Poi;
import com.solrorex.regioapp.pois.PoisListView;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RoutesTest extends RouteTestCase {

    @Test
    public void theRoutesItemListsTheGroupsAndAGroupItsRoutes() {
        startToDashboard();
        final ListView routes = openGroup("Wandelroutes");
        waitUntil("the routes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewWithText(routes, "Hanzewandeling Kampen") != null;
            }
        });
        assertEquals(2, routes.getAdapter().getCount() - routes.getHeaderViewsCount());
        View row = (View) viewWithText(routes, "Hanzewandeling Kampen").getParent();
        assertEquals("6 km, 1 uur 15 min", ((TextView) row.findViewById(R.id.view_routegroup_list_item_subtitle_tv)).getText().toString());
    }

    private String text(int id) {
        return ((TextView) screen().findViewById(id)).getText().toString();
    }

    @Test
    public void aRouteShowsOverviewMapAndNavigateTabsAndItsHighlights() {
        startToDashboard();
        openRoute("Hanzewandeling Kampen");
        TabLayout tabs = (TabLayout) screen().findViewById(R.id.view_route_detail_tablayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Hanzewandeling Kampen", text(R.id.view_route_detail_overview_title_tv));
        assertEquals("Langs de stadspoorten, de Bovenkerk en de IJsselkade.", text(R.id.view_route_detail_overview_description_tv));
        assertEquals("6 km", text(R.id.view_route_detail_overview_distance_tv));
        assertEquals("1 uur 15 min", text(R.id.view_route_detail_overview_time_tv));
        assertEquals("341 kcal", text(R.id.view_route_detail_overview_calorie_tv));
        waitUntil("the highlights", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewWithText(screen(), "3 bezienswaardigheden") != null;
            }
        });
        assertEquals(View.VISIBLE, overviewRow(3).getVisibility());

        tabs.getTabAt(1).select();
        idle();
        final GoogleMap map = ((MapView) screen().findViewById(R.id.view_route_map_mapview)).getMap();
        waitUntil("the waypoint markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return map.getMarkers().size() == 4;
            }
        });
        assertEquals("12", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(52.56, 5.908).toString(), map.getMarkers().get(3).getPosition().toString());
        List<Polyline> lines = map.getPolylines();
        assertEquals(9, lines.get(lines.size() - 1).getPoints().size());
        tabs.getTabAt(2).select();
        idle();
        assertTrue(screen().findViewById(R.id.view_route_navigate_startbutton).isEnabled());

        tabs.getTabAt(0).select();
        idle();
        ((View) viewWithText(screen(), "3 bezienswaardigheden").getParent().getParent()).performClick();
        waitUntil("the POI list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() instanceof PoisListView;
            }
        });
        ListView pois = (ListView) screen().findViewById(R.id.view_poislist_listview);
        assertEquals(3, pois.getAdapter().getCount());
        assertEquals("Bovenkerk", ((Poi) pois.getAdapter().getItem(0)).getName());
    }

    @Test
    public void withoutHighlightsTheirRowStaysHiddenWhenTheOverviewShowsAgain() {
        mServer.failPath("/rnroutes/11/pois");
        startToDashboard();
        openRoute("Hanzewandeling Kampen");
        waitUntil("the start point", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((TextView) overviewRow(1).findViewById(R.id.information_row_valuetv)).getText().toString().isEmpty();
            }
        });
        assertEquals(View.GONE, overviewRow(3).getVisibility());

        // Away to the navigate tab, which drops the overview page, and back
        ViewPager pages = (ViewPager) screen().findViewById(R.id.view_route_detail_viewpager);
        pages.setCurrentItem(2, false);
        idle();
        pages.setCurrentItem(0, false);
        idle();
        assertEquals(View.GONE, overviewRow(3).getVisibility());
    }

    private View overviewRow(int index) {
        return ((ViewGroup) screen().findViewById(R.id.view_route_detail_overview_detail_layout)).getChildAt(index);
    }

    private int mapMarkers() {
        return ((MapView) screen().findViewById(R.id.view_route_map_mapview)).getMap().getMarkers().size();
    }

    @Test
    public void theMapShowsTheLoadedRouteAgainAfterGoingBackWhileTheServerFails() {
        startToDashboard();
        openRoute("Hanzewandeling Kampen");
        waitUntil("the waypoint markers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mapMarkers() == 4;
            }
        });
        mServer.failPath("/rnroutes/");
        clickText("3 bezienswaardigheden");
        waitUntil("the POI list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen() instanceof PoisListView;
            }
        });
        mController.get().onBackPressed();
        waitForScreen(R.id.view_routedetail);
        waitUntil("the waypoint markers again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mapMarkers() == 4;
            }
        });
    }

    @Test
    public void aRouteWithoutWaypointsShowsItsOverviewAndHighlights() throws Exception {
        JsonObject data = sampleData();
        for (JsonElement group : data.getAsJsonArray("group_routes")) {
            for (JsonElement route : group.getAsJsonObject().getAsJsonArray("rnroutes")) {
                route.getAsJsonObject().add("waypoints", new JsonArray());
            }
        }
        serve(data);

        startToDashboard();
        openRoute("Hanzewandeling Kampen");
        waitUntil("the highlights", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewWithText(screen(), "3 bezienswaardigheden") != null;
            }
        });
        assertEquals("Hanzewandeling Kampen", text(R.id.view_route_detail_overview_title_tv));
    }
}
