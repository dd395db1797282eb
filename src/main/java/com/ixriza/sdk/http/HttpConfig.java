/*
 * Process-wide HTTP settings kept in static fields that RequestManager.init writes. Until that
 * call, the getters return null and false.
 */
package com.ixriza.sdk.http;

import android.content.Context;

public class HttpConfig {
    static Context appContext;
    static String cacheDir;
    static boolean trustAllCerts;

    public static Context getAppContext() {
        return appContext;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static boolean getTrustAllCerts() {
        return trustAllCerts;
    }
}
