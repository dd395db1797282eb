/*
 * Wraps one named SharedPreferences file with typed getters and setters. Every write opens its own
 * editor and calls commit(), so each change is stored synchronously before the call returns.
 * Callers that set many keys pay one write per key.
 */
package com.ixriza.sdk.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

    private SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        // Mode 0 is Context.MODE_PRIVATE.
        this(context, name, 0);
    }

    public PreferenceStore(Context context, String name, int mode) {
        this.prefs = context.getSharedPreferences(name, mode);
    }

    public void putString(String key, String value) {
        this.prefs.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultVal) {
        return this.prefs.getString(key, defaultVal);
    }

    /**
     * The one-argument getters fall back to "", -1, -1L, -1.0F and false. A stored value equal to
     * that default can't be told apart from a missing key without contains().
     */
    public String getString(String key) {
        return this.getString(key, "");
    }

    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultVal) {
        return this.prefs.getInt(key, defaultVal);
    }

    public int getInt(String key) {
        return this.getInt(key, -1);
    }

    public void putLong(String key, long value) {
        this.prefs.edit().putLong(key, value).commit();
    }

    public long getLong(String key, long defaultVal) {
        return this.prefs.getLong(key, defaultVal);
    }

    public long getLong(String key) {
        return this.getLong(key, -1L);
    }

    public void putFloat(String key, float value) {
        this.prefs.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float defaultVal) {
        return this.prefs.getFloat(key, defaultVal);
    }

    public float getFloat(String key) {
        return this.getFloat(key, -1.0F);
    }

    public void putBoolean(String key, boolean value) {
        this.prefs.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return this.prefs.getBoolean(key, defaultVal);
    }

    public boolean getBoolean(String key) {
        return this.getBoolean(key, false);
    }

    public void remove(String key) {
        this.prefs.edit().remove(key).commit();
    }

    public void clear() {
        this.prefs.edit().clear().commit();
    }

    public boolean contains(String key) {
        return this.prefs.contains(key);
    }

    /**
     * Returns the live underlying preferences, so edits made through it bypass this class's
     * commit-per-call behavior and need their own apply or commit.
     */
    public SharedPreferences getPreferences() {
        return this.prefs;
    }
}
