/*
 * Reads and writes one private preferences file named default-settings, with each value keyed by a
 * Key enum name. Access goes through a single lazily created instance. The first
 * getInstance(Context) call fixes the context, and later calls ignore their argument. The
 * no-argument getInstance throws until that first call has run. Each put opens an editor, writes
 * one value and commits it synchronously before dropping the editor.
 */
package com.solrorex.regioapp.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesAccessor {

    private final SharedPreferences mSharedPreferences;
    private static SharedPreferencesAccessor instance = null;
    /**
     * Non-null only between doEdit and doCommit inside a single put; null at all other times.
     */
    private SharedPreferences.Editor mEditor;

    private SharedPreferencesAccessor(Context context) {
        mSharedPreferences = context.getSharedPreferences("default-settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesAccessor getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesAccessor(context);
        }
        return instance;
    }

    public static SharedPreferencesAccessor getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("Context is never set, use getInstance(Context) to set it at least once");
        }
        return instance;
    }

    public void put(Key key, boolean value) {
        doEdit();
        mEditor.putBoolean(key.name(), value);
        doCommit();
    }

    public void put(Key key, String value) {
        doEdit();
        mEditor.putString(key.name(), value);
        doCommit();
    }

    public boolean contains(Key key) {
        return mSharedPreferences.contains(key.name());
    }

    /**
     * An absent key reads as false here and as null in readString, so use contains to tell a
     * missing key from a stored false.
     */
    public boolean readBoolean(Key key) {
        return mSharedPreferences.getBoolean(key.name(), false);
    }

    public String readString(Key key) {
        return mSharedPreferences.getString(key.name(), null);
    }

    @SuppressLint("CommitPrefEdits")
    private void doEdit() {
        if (mEditor == null) {
            mEditor = mSharedPreferences.edit();
        }
    }

    /**
     * commit writes synchronously, so the value is on disk when put returns; clearing the editor
     * makes the next put open a fresh one.
     */
    private void doCommit() {
        if (mEditor != null) {
            mEditor.commit();
            mEditor = null;
        }
    }
}
