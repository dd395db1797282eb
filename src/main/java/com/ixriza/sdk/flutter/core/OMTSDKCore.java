package com.ixriza.sdk.flutter.core;

import android.app.Activity;

import com.ixriza.sdk.core.serverconfig.ServerConfig;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

/**
 * The SDK's side of the Flutter link: each service answers on its own method channel
 * ("ixriza_sdk/" + service name) and sends its events to Flutter on the same channel.
 */
public class OMTSDKCore {
    public static final String CHANNEL_PREFIX = "ixriza_sdk/";

    private final Activity activity;
    private final BinaryMessenger messenger;
    private final Map<String, MethodChannel> channels = new ConcurrentHashMap<>();

    public OMTSDKCore(Activity activity, BinaryMessenger messenger) {
        this.activity = activity;
        this.messenger = messenger;
    }

    public Activity getActivity() {
        return activity;
    }

    public ServerConfig getServerConfig() {
        return ServerConfigManager.getInstance().getServerConfig();
    }

    /**
     * Lets Flutter call the service: the calls on its channel go to its onMethodCalled.
     */
    public void registerService(final FLTSDKService service) {
        MethodChannel channel = new MethodChannel(messenger, CHANNEL_PREFIX + service.getServiceName());
        channel.setMethodCallHandler((call, result) -> {
            Map<String, Object> arguments = call.arguments();
            service.onMethodCalled(call.method, arguments == null ? new java.util.HashMap<>() : arguments,
                    new SafeResult(result));
        });
        channels.put(service.getServiceName(), channel);
    }

    /**
     * Sends event with its arguments to Flutter on the service's channel.
     */
    public void notifyFlutter(String serviceName, String event, Map<String, ?> arguments) {
        MethodChannel channel = channels.get(serviceName);
        if (channel != null) {
            channel.invokeMethod(event, arguments);
        }
    }
}
