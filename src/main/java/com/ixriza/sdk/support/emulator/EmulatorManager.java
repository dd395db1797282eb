/*
 * Runs EmulatorDetector with telephony checks and one extra package name. The detector's answer is
 * handled on the main thread: a device flag is reported when an emulator is found. The caller then
 * receives an MD5 of the result joined with the app key.
 */
package com.ixriza.sdk.support.emulator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.utils.MD5Util;
import com.ixriza.sdk.support.analysis.ReportManager;

public class EmulatorManager {

    /**
     * Bound to the main looper, so the result handling always runs on the UI thread, whichever
     * thread the detector calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public void check(final Context context, final EmulatorCheckCallback callback) {
        EmulatorDetector.with(context)
                .setCheckTelephony(true)
                .addPackageName("com.bluestacks")
                .setDebug(true)
                .detect(new EmulatorDetector.OnEmulatorDetectorListener() {
                    @Override public void onResult(final boolean isEmulator) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isEmulator) {
                                    ReportManager.getInstance().reportDeviceFlag();
                                }
                                // The boolean is turned into "true" or "false" and placed before
                                // the app key; for example, false with key K hashes the string
                                // "falseK".
                                String checkResult = isEmulator + GlobalManager.getInstance().getAppKey();
                                if (callback != null) {
                                    callback.checkResult(MD5Util.ONEMD5(checkResult));
                                }
                            }
                        });

                    }
                });
    }
}
