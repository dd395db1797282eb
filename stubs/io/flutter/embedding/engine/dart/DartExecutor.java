// Stand-in for io.flutter.embedding.engine.dart.DartExecutor of the Flutter engine (not served): the messenger of a
// running Dart program. Without a Dart VM, the "Dart side" is Java code: it calls platform channels with
// invokeMethod and hears platform calls through setDartHandler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new ConcurrentHashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, reply != null ? reply : new Ignore());
        } else if (reply != null) {
            reply.notImplemented();
        }
    }

    /** Dart side: hears the platform's calls on channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** Dart side: calls method on the platform's channel; a channel nobody handles answers notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = platformHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    private static final class Ignore implements MethodChannel.Result {
        @Override public void success(Object result) { }
        @Override public void error(String errorCode, String errorMessage, Object errorDetails) { }
        @Override public void notImplemented() { }
    }
}
