package com.ixriza.sdk.component.logger;

import android.util.Log;

import java.util.Map;

/**
 * SDK log of errors, info events and fatal configuration faults, grouped by module ("common" by default).
 */
public class IxriZaLogger {
    private static final String TAG = "IxriZaLogger";
    private static final String DEFAULT_MODULE = "common";

    public static void logError(Throwable throwable) {
        logError(DEFAULT_MODULE, throwable);
    }

    public static void logError(Throwable throwable, Map<String, ?> extra) {
        Log.e(TAG, DEFAULT_MODULE + "|" + extra, throwable);
    }

    public static void logError(Throwable throwable, String extra) {
        Log.e(TAG, DEFAULT_MODULE + "|" + extra, throwable);
    }

    public static void logError(String module, Throwable throwable) {
        Log.e(TAG, String.valueOf(module), throwable);
    }

    public static void logInfo(String event, Map<String, ?> data) {
        logInfo(DEFAULT_MODULE, event, data, null);
    }

    public static void logInfo(String module, String event, Map<String, ?> data) {
        logInfo(module, event, data, null);
    }

    public static void logInfo(String module, String event, Map<String, ?> data, Map<String, ?> extra) {
        Log.i(TAG, module + "|" + event + "|" + data + (extra == null || extra.isEmpty() ? "" : "|" + extra));
    }

    public static void logFatal(String module, Throwable throwable, Map<String, ?> data, String event, String message) {
        Log.e(TAG, module + "|" + event + "|" + message + "|" + data, throwable);
    }
}
