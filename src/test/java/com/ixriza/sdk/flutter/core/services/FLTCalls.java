package com.ixriza.sdk.flutter.core.services;

import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/** The Dart side of the tests: calls a service's method and waits for its answer. */
final class FLTCalls {
    static final Object NOT_IMPLEMENTED = "notImplemented";

    private FLTCalls() {
    }

    /** The answer's map {code, msg, data}, NOT_IMPLEMENTED, or "error:<code>". */
    static Object call(DartExecutor dart, String service, String method, Map<String, Object> args) {
        final Object[] answer = new Object[1];
        dart.invokeMethod("ixriza_sdk/" + service, method, args, new MethodChannel.Result() {
            @Override public void success(Object result) { answer[0] = result; }
            @Override public void error(String code, String msg, Object details) { answer[0] = "error:" + code; }
            @Override public void notImplemented() { answer[0] = NOT_IMPLEMENTED; }
        });
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    static Object data(Object answer) {
        return ((Map<?, ?>) answer).get("data");
    }

    static Object code(Object answer) {
        return ((Map<?, ?>) answer).get("code");
    }
}
