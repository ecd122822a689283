package com.solrorex.regioapp;

import android.widget.TextView;

import com.solrorex.regioapp.app.Key;
import com.solrorex.regioapp.app.SharedPreferencesAccessor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void firstStartAsksConsentThenSplashLoadsTheDashboard() {
        startApp();
        assertEquals(R.id.view_lanbetec, screen().getId());

        screen().findViewById(R.id.view_lanbetec_deny_container).performClick();
        assertFalse(SharedPreferencesAccessor.getInstance().readBoolean(Key.ENABLE_LANBETEC));
        waitForScreen(R.id.view_dashboard_view);
    }
}
