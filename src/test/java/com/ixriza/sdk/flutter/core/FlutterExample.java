package com.ixriza.sdk.flutter.core;

import android.app.Activity;
import android.view.View;

import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.flutter.core.services.FLTSDKAppService;
import com.ixriza.sdk.flutter.core.services.FLTSDKEventReportService;
import com.ixriza.sdk.flutter.core.services.FLTSDKPlayerService;
import com.ixriza.sdk.flutter.core.services.FLTSDKUCService;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.server.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter example (README): a host activity creates the core with the four services, then the
 * file of calls (-Dcalls) plays the Flutter side, one call a line:
 * {@code Service method {json arguments}}; a line {@code game Class.method [json array]} is a call
 * of the game on the SDK's entry classes (com.ixriza.sdk.entry). Prints each call with its answer
 * ("flutter -> "), each event the SDK sends to Flutter ("flutter <- ") and each screen it opens ("activity -> ").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlutterExample {

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        Assume.assumeTrue("no -Dcalls file given", calls != null);
        System.out.println("server: " + PlatformServer.start());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(host, System.getProperty("app.id", "1001"), System.getProperty("app.key", "flutter-key"), "google");
        RequestManager.getInstance().init(host.getApplication(), "", true);
        DataFacade.init(host);
        FlutterManager.setFlutterView(new View(host));
        // The user granted the camera earlier (the system prompt does not run here).
        org.robolectric.Shadows.shadowOf(host.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);

        DartExecutor dart = new DartExecutor();
        OMTSDKCore core = new OMTSDKCore(host, dart);
        FLTSDKService[] services = {new FLTSDKAppService(host.getApplicationContext(), core),
                new FLTSDKPlayerService(host.getApplicationContext(), core),
                new FLTSDKUCService(host.getApplicationContext(), core),
                new FLTSDKEventReportService(host.getApplicationContext(), core)};
        for (FLTSDKService service : services) {
            core.registerService(service);
            String name = service.getServiceName();
            dart.setDartHandler(OMTSDKCore.CHANNEL_PREFIX + name,
                    (call, result) -> System.out.println("flutter <- " + name + "." + call.method + " " + call.arguments));
        }

        BufferedReader in = new BufferedReader(new FileReader(calls));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 3);
            if ("game".equals(parts[0])) {
                game(parts[1], new JSONArray(parts.length > 2 ? parts[2] : "[]"));
            } else {
                flutter(dart, parts[0], parts[1], parts.length > 2 ? new JSONObject(parts[2]) : new JSONObject());
            }
            long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("wait", "500"));
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            android.content.Intent opened = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
            if (opened != null) System.out.println("activity -> " + opened.getComponent().getClassName() + " " + opened.getExtras());
        }
    }

    private static void flutter(DartExecutor dart, String service, String method, JSONObject args) {
        String shown = "flutter -> " + service + "." + method + " " + args;
        dart.invokeMethod(OMTSDKCore.CHANNEL_PREFIX + service, method, toMap(args), new MethodChannel.Result() {
            @Override public void success(Object result) { System.out.println(shown + " = " + result); }
            @Override public void error(String code, String msg, Object details) { System.out.println(shown + " !! " + code + " " + msg); }
            @Override public void notImplemented() { System.out.println(shown + " !! notImplemented"); }
        });
    }

    private static java.util.Map<String, Object> toMap(JSONObject json) {
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, plain(json.opt(key)));
        }
        return map;
    }

    private static Object plain(Object value) {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            java.util.List<Object> list = new java.util.ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(plain(((JSONArray) value).opt(i)));
            return list;
        }
        return value;
    }

    /** A static call of the game on an entry class, e.g. OneMTSDK.gameOnline with its string arguments. */
    private static void game(String call, JSONArray args) throws Exception {
        String[] target = call.split("\\.");
        Class<?> cls = Class.forName("com.ixriza.sdk.entry." + target[0]);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(target[1]) && m.getParameterCount() == args.length()) {
                Object[] values = new Object[args.length()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = m.getParameterTypes()[i];
                    values[i] = type.isEnum() ? Enum.valueOf(type.asSubclass(Enum.class), args.getString(i)) : args.get(i);
                }
                System.out.println("game -> " + call + args + " = " + m.invoke(null, values));
                return;
            }
        }
        throw new NoSuchMethodException(call);
    }
}
