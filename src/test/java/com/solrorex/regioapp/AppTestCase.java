package com.solrorex.regioapp;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import nl.lanbetec.DatabaseManager;
import nl.lanbetec.OAuthHelper;
import nl.lanbetec.movesmarter.measurement.comms.CommsClient;
import movesmarter.MoveSmarterServer;
import regioserver.ContentApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric against the content API and MoveSmarter server replacements, on the ports and keys of
 * the app's settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ContentApiServer mServer;
    protected MoveSmarterServer mMoveSmarter;
    protected ActivityController<MainActivity> mController;

    @Before
    public void startServer() throws Exception {
        // Reset before starting, so a test never gets singletons built on a previous test's
        // application.
        resetSingletons();
        // The ports come from the app's own URL resources, so the app reaches these servers
        // without changed settings.
        mServer = ContentApiServer.start(Uri.parse(string(R.string.api_site)).getPort(), string(R.string.api_key));
        mMoveSmarter = MoveSmarterServer.start(Uri.parse(string(R.string.movesmarter_server_url)).getPort(),
                string(R.string.oauth_consumer_key), string(R.string.oauth_consumer_secret));
    }

    @After
    public void stopServer() throws Exception {
        // Null when the test never started the app.
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        mServer.stop();
        mMoveSmarter.stop();
        resetSingletons();
    }

    /** The app's singletons outlive Robolectric's application; each test starts them afresh. */
    static void resetSingletons() throws Exception {
        // Each class needs a static field named instance. Otherwise getDeclaredField throws
        // NoSuchFieldException and every test fails in setup.
        for (Class<?> type : new Class<?>[]{SharedPreferencesAccessor.class, DatabaseManager.class, OAuthHelper.class, CommsClient.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The content API replacement's sample data, for a test to change and {@link #serve}. */
    protected static JsonObject sampleData() throws Exception {
        return JsonParser.parseReader(new FileReader(ContentApiServer.DEFAULT_DATA_FILE)).getAsJsonObject();
    }

    /** Restarts the content API replacement on the given data. */
    protected void serve(JsonObject data) throws Exception {
        File file = File.createTempFile("regio-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // Stopped first because the new server takes the same port.
        mServer.stop();
        mServer = ContentApiServer.start(Uri.parse(string(R.string.api_site)).getPort(), string(R.string.api_key), file.getPath());
    }

    protected static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** Starts MainActivity as a user who answered the consent screen with no, and waits for the dashboard. */
    protected MainActivity startToDashboard() {
        SharedPreferencesAccessor.getInstance(RuntimeEnvironment.getApplication()).put(Key.ENABLE_LANBETEC, false);
        MainActivity activity = startApp();
        waitForScreen(R.id.view_dashboard_view);
        return activity;
    }

    protected MainActivity startApp() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        return mController.get();
    }

    /** The root view of the screen that shows. */
    protected View screen() {
        ViewGroup content = (ViewGroup) mController.get().findViewById(android.R.id.content);
        // The last child of the content view is taken as the screen shown, since screens are added
        // on top.
        return content.getChildAt(content.getChildCount() - 1);
    }

    protected void waitForScreen(final int viewId) {
        waitUntil("screen " + viewId, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen().getId() == viewId;
            }
        });
    }

    /** Runs the main looper, where the background work posts its results, until the condition holds. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        // Gives up after 10 s. The 20 ms sleep between looper runs lets background threads finish
        // and post.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("Timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The view of the screen (closed drawer included) whose text is the given one, or null. */
    protected View viewWithText(String text) {
        return viewWithText(screen(), text);
    }

    protected static View viewWithText(View view, String text) {
        // Depth-first, returning the first match in child order. Invisible views are searched too.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected View waitForText(final String text) {
        waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return viewWithText(text) != null;
            }
        });
        return viewWithText(text);
    }

    /** Waits for the view with the text, then clicks it as the user would: its clickable ancestor, or its list row. */
    protected void clickText(String text) {
        View view = waitForText(text);
        // Climbs to the first ancestor with a click listener or to the direct child of a list. A
        // text with neither ends in a ClassCastException once getParent leaves the view tree.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            // List rows take clicks through the list's item listener, not their own, so the click
            // goes through the list.
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        // Runs what the click posted before the caller checks the result.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
