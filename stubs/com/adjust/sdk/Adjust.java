// Stand-in for the Adjust SDK 4.x: keeps the config of onCreate, starts a session on the first
// onResume (a new adid for the install; the session-success listener gets it on the main thread),
// and writes events and push tokens to the Android log under the tag "Adjust".
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static AdjustConfig config;
    private static String adid;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate appToken=" + adjustConfig.appToken + " environment=" + adjustConfig.environment);
    }

    public static void onResume() {
        if (config == null || adid != null) {
            return;
        }
        adid = UUID.randomUUID().toString().replace("-", "");
        final AdjustSessionSuccess success = new AdjustSessionSuccess();
        success.adid = adid;
        final OnSessionTrackingSucceededListener listener = config.sessionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinishedSessionTrackingSucceeded(success);
                }
            });
        }
    }

    public static void onPause() {
    }

    public static String getAdid() {
        return adid;
    }

    public static void trackEvent(AdjustEvent event) {
        if (config == null) {
            Log.w(TAG, "Adjust not initialized, event " + event.eventToken + " dropped");
            return;
        }
        Log.i(TAG, "Event tracked: " + event.eventToken
                + (event.currency == null ? "" : " revenue=" + event.revenue + " " + event.currency));
    }

    public static void setPushToken(String token, Context context) {
        Log.i(TAG, "Push token " + token);
    }
}
