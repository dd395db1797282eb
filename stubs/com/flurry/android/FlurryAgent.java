// Stand-in for the Flurry analytics agent: events logged under the tag "FlurryAgent".
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    public static void onEvent(String eventId, Map<String, String> parameters) {
        Log.i("FlurryAgent", "event " + eventId + " " + parameters);
    }
}
