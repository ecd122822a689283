package com.solrorex.regioapp.routes;

import android.widget.ListView;

import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.R;

/** Walks from the dashboard to a route group or a route. */
public abstract class RouteTestCase extends AppTestCase {

    /** From the dashboard: the Routes icon, then the group's list. */
    protected ListView openGroup(String group) {
        clickText("Routes");
        waitForScreen(R.id.view_routes);
        clickText(group);
        waitForScreen(R.id.view_routegoups);
        return (ListView) screen().findViewById(R.id.view_routegroups_listview);
    }

    /** From the dashboard to the detail of a route of the walking group. */
    protected void openRoute(String route) {
        openGroup("Wandelroutes");
        clickText(route);
        waitForScreen(R.id.view_routedetail);
    }
}
