/*
 * Level-filtered wrapper over Android's Log: every message goes out under the single TAG, prefixed
 * with the caller's tag and a colon, and is emitted only when its method's level constant is at
 * least the current level.
 */
package com.ixriza.sdk.base.utils;

import android.util.Log;

public class LogUtil {
    public static String TAG = "OneMTSDK";
    public static final int VERBOS = 0;
    public static final int DEGUB = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int NOTHING = 5;

    /**
     * Defaults to NOTHING, so nothing is logged until setLevel lowers it; for example, level INFO
     * lets i, w and e through but drops v and d.
     */
    public static int level = NOTHING;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        LogUtil.level = level;
    }

    public static void v(String tag, String msg) {
        if (VERBOS >= level) {
            // Split long messages into chunks of 3500 characters
            int countPage = msg.length() / 3500;
            // A 7200-character message gives countPage 2 and three chunks: 0 to 3500, 3500 to
            // 7000, and 7000 to 7200.
            for (int i = 0; i < countPage + 1; i++)
                Log.v(TAG, tag + ":" + msg.substring(i * 3500, (i + 1) * 3500 > msg.length() ? msg.length() : (i + 1) * 3500));
        }
    }

    public static void d(String tag, String msg) {
        if (DEGUB >= level)
            Log.d(TAG, tag + ":" + msg);
    }

    public static void i(String tag, String msg) {
        if (INFO >= level)
            Log.i(TAG, tag + ":" + msg);
    }

    public static void w(String tag, String msg) {
        if (WARN >= level)
            Log.w(TAG, tag + ":" + msg);
    }

    public static void e(String tag, String msg) {
        if (ERROR >= level)
            Log.e(TAG, tag + ":" + msg);
    }

}
