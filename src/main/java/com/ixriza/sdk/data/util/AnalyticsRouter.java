/*
 * Starts one analytics platform per call, chosen by TrackerType and set up from the given
 * activity. The options are Facebook app activation with token, Firebase setup, or Adjust init
 * with token as the Adjust app token. The Adjust branch can throw if its config asset is missing.
 */
package com.ixriza.sdk.data.util;

import android.app.Activity;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.sdk.data.TrackerType;

public class AnalyticsRouter {

    public static String[] appIds = new String[2];

    public static void activatePlatform(TrackerType type, String token, String subToken, Activity activity) {
        switch (type) {
            case FACEBOOK:
                AppEventsLogger.activateApp(activity.getApplication(), token);
                break;
            case FIREBASE:
                com.ixriza.sdk.data.util.FirebaseTracker.init(activity.getApplicationContext());
                break;
            case ADJUST:
                com.ixriza.sdk.data.util.AdjustTracker.init(activity, token);
                break;
        }
    }

}
