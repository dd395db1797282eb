// Stand-in for Firebase Crashlytics: keeps the user id, custom keys and collection flag, and writes
// logs and recorded exceptions to the Android log under the tag "FirebaseCrashlytics".
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;
    private final Map<String, String> keys = new HashMap<>();
    private String userId;
    private boolean enabled = true;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCustomKey(String key, String value) {
        keys.put(key, value);
    }

    public void log(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public void recordException(Throwable throwable) {
        if (enabled) {
            Log.e(TAG, "non-fatal (user " + userId + ", keys " + keys + ")", throwable);
        }
    }
}
