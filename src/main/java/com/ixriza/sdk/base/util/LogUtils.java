/*
 * Writes messages to the Android log under one shared tag, and only while
 * CommonConstants.enabledFlag is set. Each level maps to one Log call, except verbose, which
 * splits long text into pieces.
 */
package com.ixriza.sdk.base.util;

import android.util.Log;

import com.ixriza.sdk.base.CommonConstants;

public class LogUtils {

    /**
     * Public and non-final, so other code can reassign the tag that all later log calls use.
     */
    public static String TAG = "OneMTSDK";

    public LogUtils() {
    }

    public static void logVerbose(String message) {
        if (CommonConstants.enabledFlag) {
            // Logged in chunks of 3500 characters
            int integer = message.length() / 3500;

            // The loop runs length/3500 + 1 times, so an 8000-character message gives three calls
            // covering 0–3500, 3500–7000 and 7000–8000. An empty message still logs one empty
            // piece, and a null one throws at length().
            for(int errorMessage = 0; errorMessage < integer + 1; ++errorMessage) {
                String errorMessage1 = "";
                if(errorMessage * 3500 + 3500 < message.length()) {
                    errorMessage1 = message.substring(errorMessage * 3500, errorMessage * 3500 + 3500);
                } else {
                    errorMessage1 = message.substring(errorMessage * 3500, message.length());
                }

                Log.v(TAG, errorMessage1);
            }
        }

    }

    public static void logDebug(String message) {
        if (CommonConstants.enabledFlag) {
            Log.d(TAG, message);
        }

    }

    public static void logInfo(String message) {
        if (CommonConstants.enabledFlag) {
            Log.i(TAG, message);
        }

    }

    public static void logWarn(String message) {
        if (CommonConstants.enabledFlag) {
            Log.w(TAG, message);
        }

    }

    public static void logError(String message) {
        if (CommonConstants.enabledFlag) {
            Log.e(TAG, message);
        }

    }
}
