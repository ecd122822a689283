package com.solrorex.regioapp.routes;

import android.view.View;
import android.widget.ListView;

import com.solrorex.regioapp.AppTestCase;
import com.solrorex.regioapp.R;

import java.util.concurrent.Callable;

/** Finds rows by their text and walks from the dashboard to a route. */
public abstract class RouteTestCase extends AppTestCase {

    /** Waits until the list shows the text, then clicks that row. */
    protected static void clickRow(final ListView list, final String text) {
        waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewWithText(list, text) != null;
            }
        });
        View row = viewWithText(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** From the dashboard: the Routes icon, then the group's list. */
    protected ListView openGroup(String group) {
        ((View) viewWithText(screen(), "Routes").getParent()).performClick();
        waitForScreen(R.id.view_routes);
        clickRow((ListView) screen().findViewById(R.id.view_routes_listview), group);
        waitForScreen(R.id.view_routegoups);
        return (ListView) screen().findViewById(R.id.view_routegroups_listview);
    }

    /** From the dashboard to the detail of a route of the walking group. */
    protected void openRoute(String route) {
        clickRow(openGroup("Wandelroutes"), route);
        waitForScreen(R.id.view_routedetail);
    }
}
