package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixriza.server.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's start command (README): starts the app under Robolectric with the platform server
 * stand-in on loopback, then plays the engine's script side from a file of calls, one a line:
 * {@code Class method [json array of arguments]} (unqualified classes are the host's package; '#' starts
 * a comment). Each call runs where the engine runs script code (the host's GL or UI thread), then the
 * looper runs for -Dwait ms. It prints each call and its result ("lua -> " / "unity -> " / "java -> "), each Lua global (or Unity
 * message) Java sends back (the engine stand-ins print "lua <- " / "unity <- "), each Activity that
 * opens ("activity -> ", which is then started too) and each permission prompt, which is answered
 * as a user who grants it would. Hosts: -Dhost=lua (AppActivity, default), -Dhost=unity
 * (UnityPlayerActivity, the C# side's calls) or -Dhost=java (a plain activity, a Java game's own calls); the argument "@activity" is the host activity, "@lua:function[.field]" the last value
 * Java sent that Lua function. A recording leaves its file (Microphone). Run only when -Dcalls names the file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Microphone.class)
public class StartCommand {
    private final Map<Class<?>, Object> instances = new HashMap<>();
    private final List<Activity> activities = new ArrayList<>();
    private final Map<Object, Boolean> answeredPrompts = new IdentityHashMap<>();
    private final Map<Notification, Boolean> shownNotifications = new IdentityHashMap<>();
    private Activity host;

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        Assume.assumeTrue("no -Dcalls file given", calls != null);
        boolean unity = "unity".equals(System.getProperty("host"));
        boolean java = "java".equals(System.getProperty("host"));
        long wait = Long.parseLong(System.getProperty("wait", "1500"));
        System.out.println("server: " + PlatformServer.start());

        String hostClass = unity ? "com.unity3d.player.UnityPlayerActivity" : java ? "android.app.Activity" : "org.cocos2dx.lua.AppActivity";
        String hostPackage = unity ? "and.ixriza.war.ar.sultanmodule." : java ? "com.ixriza.sdk." : "org.cocos2dx.lua.";
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("link") != null) launch.setData(Uri.parse(System.getProperty("link")));
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        // The script side starts with the activity (the engine runs it as soon as its view is up), so
        // its first calls come before the user answers the first permission prompt.
        host = startActivity(Class.forName(hostClass).asSubclass(Activity.class), launch);

        BufferedReader in = new BufferedReader(new FileReader(calls));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\s+", 3);
            String className = parts[0].contains(".") ? parts[0] : hostPackage + parts[0];
            JSONArray args = parts.length > 2 ? new JSONArray(parts[2]) : new JSONArray();
            play(unity, Class.forName(className), parts[1], args);
            settle(wait);
        }
        settle(wait);
    }

    /** Calls the method as the engine's bridge does: on the GL thread (Lua) or the main thread (Unity). */
    private void play(boolean unity, final Class<?> cls, final String name, final JSONArray args) {
        final Runnable call = new Runnable() {
            public void run() {
                String shown = System.getProperty("host", "lua") + " -> " + cls.getSimpleName() + "." + name + args;
                try {
                    Method m = find(cls, name, args.length());
                    Object target = Modifier.isStatic(m.getModifiers()) ? null : instances.get(cls);
                    Object[] values = new Object[args.length()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(args.opt(i), m.getParameterTypes()[i]);
                    }
                    m.setAccessible(true);
                    Object result = m.invoke(target, values);
                    if (result != null && result.getClass() == cls) instances.put(cls, result);
                    System.out.println(shown + (m.getReturnType() == void.class ? "" : " = " + result));
                } catch (Throwable e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    System.out.println(shown + " !! " + cause);
                    cause.printStackTrace(System.out);
                }
            }
        };
        if (!unity && host instanceof org.cocos2dx.lib.Cocos2dxActivity) {
            ((org.cocos2dx.lib.Cocos2dxActivity) host).runOnGLThread(call);
        } else {
            host.runOnUiThread(call);
        }
    }

    private static Method find(Class<?> cls, String name, int count) throws NoSuchMethodException {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == count) return m;
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + count + " arguments");
    }

    /**
     * "@activity" stands for the host activity (as the engine hands it to the plugin); "@callback" for an
     * interface-typed parameter is a game's callback object; an enum parameter takes its constant's name.
     */
    private Object convert(Object v, Class<?> type) {
        if (v == null || v == JSONObject.NULL) return null;
        if ("@activity".equals(v)) return host;
        if (v instanceof String && ((String) v).startsWith("@lua:")) return luaValue(((String) v).substring(5));
        if ("@callback".equals(v) && type.isInterface()) return callback(type);
        if (type.isEnum()) return Enum.valueOf(type.asSubclass(Enum.class), v.toString());
        if (v instanceof JSONArray && type.isAssignableFrom(ArrayList.class)) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) list.add(((JSONArray) v).opt(i));
            return list;
        }
        if (type == String.class) return v.toString();
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == long.class || type == Long.class) return ((Number) v).longValue();
        if (type == float.class || type == Float.class) return ((Number) v).floatValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(v.toString());
        return v;
    }

    /** "@lua:function[.field]": the last value Java sent that Lua function (or that field of it, a JSON object), as Lua keeps it. */
    private static Object luaValue(String name) {
        String[] parts = name.split("\\.", 2);
        String value = null;
        synchronized (org.cocos2dx.lib.Cocos2dxLuaJavaBridge.CALLS) {
            for (String[] call : org.cocos2dx.lib.Cocos2dxLuaJavaBridge.CALLS) {
                if (call[0].equals(parts[0])) value = call[1];
            }
        }
        return value == null || parts.length == 1 ? value : com.google.gson.JsonParser.parseString(value).getAsJsonObject().get(parts[1]).getAsString();
    }

    /** An object of the interface that prints each call it gets ("callback <- ") and answers the default value. */
    private static Object callback(final Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                if (method.getName().equals("equals")) return proxy == args[0];
                return method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "@callback " + type.getSimpleName();
            }
            List<String> shown = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                try {
                    shown.add(arg == null || arg instanceof String || arg instanceof Number || arg instanceof Boolean
                            ? String.valueOf(arg) : new Gson().toJson(arg));
                } catch (Throwable e) {
                    shown.add(String.valueOf(arg));
                }
            }
            System.out.println("callback <- " + type.getSimpleName() + "." + method.getName() + "(" + String.join(", ", shown) + ")");
            Class<?> r = method.getReturnType();
            return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        });
    }

    private Activity startActivity(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        activities.add(activity);
        return activity;
    }

    /** Lets the looper and the SDK's threads run for about ms, opening activities and answering prompts. */
    private void settle(long ms) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("activity -> " + (next.getComponent() != null ? next.getComponent().getClassName() : next)
                        + (next.getExtras() != null ? " " + next.getExtras() : ""));
                openIfOwn(next);
            }
            answerPermissionDialog();
            fireDueAlarms(app);
            for (Activity activity : new ArrayList<>(activities)) {
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                if (request != null && !answeredPrompts.containsKey(request)) {
                    answeredPrompts.put(request, true);
                    System.out.println("permission prompt -> granted " + Arrays.toString(request.requestedPermissions));
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] results = new int[request.requestedPermissions.length];
                    Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
            }
            Thread.sleep(20);
        }
    }

    /** Android's part: alarms that are due go off, and each notification posted is printed. */
    private void fireDueAlarms(Application app) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (alarm.operation == null || alarm.triggerAtTime > System.currentTimeMillis()) continue;
            manager.cancel(alarm.operation);
            if (alarm.interval > 0) manager.setRepeating(alarm.type, alarm.triggerAtTime + alarm.interval, alarm.interval, alarm.operation);
            // Android hands an alarm's explicit broadcast to the receiver it names alone (Robolectric's delivery goes by action).
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            try {
                ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("alarm !! " + fired + ": " + e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (shownNotifications.put(n, true) != null) continue;
            Intent tap = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            System.out.println("notification -> " + shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText()
                    + (tap != null && tap.getComponent() != null ? " (opens " + tap.getComponent().getClassName() + ")" : ""));
        }
    }

    /** The SDK explains a permission before the system prompt (in its PermissionActivity): the user agrees. */
    private void answerPermissionDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || answeredPrompts.containsKey(dialog)
                || !(dialog.getContext() instanceof ContextWrapper)) return;
        Context owner = dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        if (!(owner instanceof Activity) || !owner.getClass().getName().equals("com.ixriza.sdk.permission.PermissionActivity")) return;
        answeredPrompts.put(dialog, true);
        if (dialog instanceof AlertDialog) {
            System.out.println("permission dialog -> OK");
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private void openIfOwn(Intent intent) {
        if (intent.getComponent() == null) return;
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (Activity.class.isAssignableFrom(cls)) startActivity(cls.asSubclass(Activity.class), intent);
        } catch (Throwable e) {
            System.out.println("activity !! " + intent.getComponent().getClassName() + ": " + e);
        }
    }
}
