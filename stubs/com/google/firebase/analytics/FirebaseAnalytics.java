// Stand-in for Firebase Analytics: logged events go to the Android log under the tag
// "FirebaseAnalytics" (name and parameters), as the real SDK's debug log shows them.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    private boolean collectionEnabled = true;

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Log.i("FirebaseAnalytics", "Logging event: " + name + (params == null ? "" : " " + params));
    }

    /** Switches collection off (events are dropped) or on again. */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public static class Event {
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String LEVEL_UP = "level_up";
        public static final String JOIN_GROUP = "join_group";
        public static final String SELECT_CONTENT = "select_content";
        public static final String SHARE = "share";
    }

    public static class Param {
        public static final String LEVEL = "level";
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }
}
