/*
 * Stores the first-open time and one sent flag per milestone in the retention preferences. init
 * sets the first-open time only on a fresh install and stamps the SDK version on every call.
 * reportRetention compares the first-open day with today through DateUtils. It calls back at most
 * once per flag for each of the 2, 3 and 7 day milestones.
 */
package com.ixriza.sdk.data;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.util.PreferenceStore;

public class RetentionTracker {

    private static final String PREFS_NAME = "retention";
    private static final String KEY_FIRST_OPEN_TIME = "first_open_time";
    private static final String KEY_LOGGED_7_DAYS = "logged_7_days_active";
    private static final String KEY_LOGGED_2_DAYS = "logged_2_days_active";
    private static final String KEY_LOGGED_3_DAYS = "logged_3_days_active";
    private static final String KEY_SDK_VERSION = "sdk_version";

    /**
     * A flag kept in the separate UserCache preferences; when it is set, init records no
     * first-open time.
     */
    private static final String KEY_REPORT_GUEST_ID = "ReportGuestId";
    private static final String PREFS_USER_CACHE = "UserCache";


    /**
     * Computed once, at class load. As the getLong fallback it makes getRetentionDays return 0, so
     * a user with no stored first-open time never reaches a milestone.
     */
    private static final long FIRST_OPEN_TIME_DEFAULT = DateUtils.getDefaultTimeMillis();

    static void init(Context context) {
        PreferenceStore preferenceStore = new PreferenceStore(context, PREFS_NAME, Context.MODE_PRIVATE);
        String sdkVersion = preferenceStore.getString(KEY_SDK_VERSION);
        String lastSDKVersion = SdkVersion.getVersion();

        // All three conditions must hold: no stored SDK version, no guest-id flag, and no
        // first-open time yet.
        if (TextUtils.isEmpty(sdkVersion)
                && !new PreferenceStore(context, PREFS_USER_CACHE, Context.MODE_PRIVATE).getBoolean(KEY_REPORT_GUEST_ID)
                && !preferenceStore.contains(KEY_FIRST_OPEN_TIME)) {
            preferenceStore.putLong(KEY_FIRST_OPEN_TIME, now());
        }

        // Written on every init, so from the second init on the first condition fails and the
        // first-open time is never moved.
        preferenceStore.putString(KEY_SDK_VERSION, lastSDKVersion);
    }

    static void reportRetention(Context context, RetentionCallback callback) {
        PreferenceStore preferenceStore = new PreferenceStore(context, PREFS_NAME, Context.MODE_PRIVATE);
        long first_open_time = preferenceStore.getLong(KEY_FIRST_OPEN_TIME, FIRST_OPEN_TIME_DEFAULT);
        LogUtils.logError("getRetention: " + first_open_time);
        int retentionDays = DateUtils.getRetentionDays(first_open_time, RetentionTracker.now());
        LogUtils.logError("deference:" + retentionDays);
        if (retentionDays == 7) {
            // The flag is set only after the callback runs. With a null callback nothing is sent,
            // and the flag stays false for a later call.
            if (!preferenceStore.getBoolean(KEY_LOGGED_7_DAYS, false) && callback != null) {
                callback.onRetentionEvent(EventReporter.EVENT_DAY7_ACTIVE, EventReporter.DAY7_VALUE);
                preferenceStore.putBoolean(KEY_LOGGED_7_DAYS, true);
            }
        } else if (retentionDays == 3) {
            if (!preferenceStore.getBoolean(KEY_LOGGED_3_DAYS, false) && callback != null) {
                callback.onRetentionEvent(EventReporter.EVENT_DAY3_ACTIVE, EventReporter.DAY3_VALUE);
                preferenceStore.putBoolean(KEY_LOGGED_3_DAYS, true);
            }
        } else {
            if (retentionDays == 2) {
                if (!preferenceStore.getBoolean(KEY_LOGGED_2_DAYS, false) && callback != null) {
                    callback.onRetentionEvent(EventReporter.EVENT_DAY2_ACTIVE, EventReporter.DAY2_VALUE);
                    preferenceStore.putBoolean(KEY_LOGGED_2_DAYS, true);
                }
            }
        }
    }

    /**
     * value is the milestone day count: 2, 3 or 7.
     */
    interface RetentionCallback {
        void onRetentionEvent(String event, int value);
    }

    private static long now() {
        return System.currentTimeMillis();
    }
}
