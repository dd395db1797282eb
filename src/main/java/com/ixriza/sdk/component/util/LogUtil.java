package com.ixriza.sdk.component.util;

/**
 * Log facade of the newer SDK parts; hands on to base.utils.LogUtil (same level switch).
 */
public class LogUtil {
    private static final String TAG = "IxriZa";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void v(String tag, String msg) {
        com.ixriza.sdk.base.utils.LogUtil.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        com.ixriza.sdk.base.utils.LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.ixriza.sdk.base.utils.LogUtil.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.ixriza.sdk.base.utils.LogUtil.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.ixriza.sdk.base.utils.LogUtil.e(tag, msg);
    }
}
