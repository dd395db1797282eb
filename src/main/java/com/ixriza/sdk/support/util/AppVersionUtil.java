/*
 * Stores an app version string in a private SharedPreferences file and reads it back, both through
 * the application context held in Global.
 */
package com.ixriza.sdk.support.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.common.global.Global;

public class AppVersionUtil {

    private static final String PREFERENCES_NAME = "ixriza_supportconstants";
    private static final String KEY_APP_VERSION = "AppVersion";

    public static void updateAppVersion(String appVersion) {
        // Global.appContext must already be set before either method runs.
        SharedPreferences sp = Global.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_APP_VERSION, appVersion);
        // apply writes to disk asynchronously, but getAppVersion sees the new value at once in
        // this process.
        editor.apply();
    }

    public static String getAppVersion() {
        SharedPreferences sp = Global.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Returns an empty string until a version has been stored.
        String value = sp.getString(KEY_APP_VERSION, "");
        return value;
    }
}
