/*
 * Lists the preference keys; SharedPreferencesAccessor stores each under its enum name.
 */
package com.solrorex.regioapp.app;

public enum Key {
    ENABLE_LANBETEC, LANBETEC_IDENTIFIER
}
