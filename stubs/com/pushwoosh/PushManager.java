// Stand-in for the Pushwoosh SDK (pre-5.0 PushManager): keeps the app code and GCM project id,
// gets the registration token from GCM's InstanceID, and keeps a hardware id per install.
package com.pushwoosh;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.util.UUID;

public class PushManager {
    private static final String PREFS = "com.pushwoosh.pushnotifications";
    private static String appId;
    private static String projectId;
    private static PushManager instance;
    private final Context context;

    private PushManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initializePushManager(Context context, String applicationId, String senderId) {
        appId = applicationId;
        projectId = senderId;
        prefs(context).edit().putString("dm_pwapp", applicationId).putString("dm_projectid", senderId).apply();
    }

    public static synchronized PushManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager(context);
        }
        return instance;
    }

    public void onStartup(Context context) throws Exception {
        if (appId == null) {
            throw new Exception("Pushwoosh: initializePushManager was not called");
        }
        getPushwooshHWID(context);
    }

    /** Registers with GCM on a worker thread and stores the token (read by getPushToken). */
    public void registerForPushNotifications() {
        new Thread() {
            @Override
            public void run() {
                try {
                    String token = InstanceID.getInstance(context).getToken(projectId, "GCM", null);
                    prefs(context).edit().putString("registration_id", token).apply();
                } catch (Exception e) {
                    Log.w("Pushwoosh", "registration failed", e);
                }
            }
        }.start();
    }

    public static String getPushToken(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    public static String getPushwooshHWID(Context context) {
        SharedPreferences sp = prefs(context);
        String hwid = sp.getString("hwid", null);
        if (hwid == null) {
            hwid = UUID.randomUUID().toString();
            sp.edit().putString("hwid", hwid).apply();
        }
        return hwid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
