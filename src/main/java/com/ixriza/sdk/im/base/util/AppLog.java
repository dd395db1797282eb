/*
 * Thin wrappers over android.util.Log that tag every message with one shared tag, which any caller
 * can reassign.
 */
package com.ixriza.sdk.im.base.util;

import android.util.Log;

public class AppLog {

    public static String tag = "AcmeGame";

    /**
     * Logs the text in 3500-character pieces, in order. For example, 8000 characters log 0–3500,
     * 3500–7000 and 7000–8000. A length that is an exact multiple, or zero, also logs one empty
     * piece.
     */
    public static void verboseChunked(String verbose) {
        int maxLogSize = 3500;
        for(int i = 0; i <= verbose.length() / maxLogSize; i++) {
            int start = i * maxLogSize;
            int end = (i+1) * maxLogSize;
            end = end > verbose.length() ? verbose.length() : end;
            Log.v(tag, verbose.substring(start, end));
        }
    }

    public static void debug(String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(tag, msg);
    }

    public static void error(String msg) {
        Log.e(tag, msg);
    }

}
