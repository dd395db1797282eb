/*
 * Logs each LayoutRetrier callback at debug level and errors at error level, giving a subscriber
 * that only traces when attempts run.
 */
package com.ixriza.sdk.im.base.component.loading;

import android.util.Log;

public class LogLayoutSubscriber implements LayoutSubscriber {

    private static final String TAG = "com.ixriza.sdk.im.base.component.e.c";

    @Override
    public void onStart() {
        Log.d(TAG, "LayoutSubscriber onStart");
    }

    @Override
    public void onCall(int count) {
        Log.d(TAG, "LayoutSubscriber onCall:" + count);
    }

    @Override
    public void onFinish() {
        Log.d(TAG, "LayoutSubscriber onFinish");
    }

    @Override
    public void onError(Throwable e) {
        // Logs the throwable's toString, not its stack trace.
        Log.e(TAG, "LayoutSubscriber onError:" + e);
    }
}
