// Stand-in for the AppsFlyer SDK (static API of the 1.x-3.x versions): keeps the dev key and logs
// the install tracking it sends under the tag "AppsFlyer".
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static String devKey;

    public static void setAppsFlyerKey(String key) {
        devKey = key;
    }

    public static void sendTracking(Context context) {
        Log.i("AppsFlyer", "sendTracking " + context.getPackageName() + " devKey=" + devKey);
    }
}
