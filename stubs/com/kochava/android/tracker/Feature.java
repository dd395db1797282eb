// Stand-in for the legacy Kochava tracker: one device id per process, events logged under the tag
// "KochavaTracker".
package com.kochava.android.tracker;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

public class Feature {
    private static final String TAG = "KochavaTracker";
    private static final String deviceId = "KA" + UUID.randomUUID().toString().replace("-", "");
    private static boolean debug;
    private final HashMap<String, Object> settings;

    public Feature(Context context, HashMap<String, Object> settings) {
        this.settings = settings;
        if (debug) {
            Log.d(TAG, "init " + settings);
        }
    }

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void setErrorDebug(boolean enable) {
    }

    public static String getKochavaDeviceId() {
        return deviceId;
    }

    public void event(String name, String data) {
        Log.i(TAG, "event " + name + " " + data);
    }
}
