package com.ixriza.sdk.flutter.core;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * A Flutter call's answer that is given once only and on the main thread, as the engine requires,
 * whichever thread the service answers on.
 */
public class SafeResult {
    private final MethodChannel.Result result;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean answered;

    public SafeResult(MethodChannel.Result result) {
        this.result = result;
    }

    public void success(final Object data) {
        answer(() -> result.success(data));
    }

    public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
        answer(() -> result.error(errorCode, errorMessage, errorDetails));
    }

    public void notImplemented() {
        answer(result::notImplemented);
    }

    private void answer(Runnable reply) {
        synchronized (this) {
            if (answered) {
                return;
            }
            answered = true;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            reply.run();
        } else {
            mainHandler.post(reply);
        }
    }
}
