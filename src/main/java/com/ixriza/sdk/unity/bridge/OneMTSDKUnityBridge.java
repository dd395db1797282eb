package com.ixriza.sdk.unity.bridge;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's entry for Unity: C# calls {@link #callSDK} with a bridge class name (e.g.
 * "IxriZaAvatarBridge"), a method name (e.g. "u3d_captureAvatar") and its JSON argument; the answers
 * go back to the Unity GameObject given to {@link #init}: {"callbackId":n,"data":{...}} to
 * OnNativeCallback, and an RPC reply {"request":{...},"data":{...}} to SDK2Unity.
 */
public class OneMTSDKUnityBridge {
    public static Activity activity;
    private static String gameObjectName = "OneMTSDK";
    private static final Map<String, Object> bridges = new HashMap<>();

    public static void init(Activity unityActivity, String unityGameObjectName) {
        activity = unityActivity;
        if (unityGameObjectName != null && !unityGameObjectName.isEmpty()) {
            gameObjectName = unityGameObjectName;
        }
    }

    /**
     * Runs the bridge's u3d_ method: with the JSON argument when the method takes one and jsonArgs is
     * given, else without. Answers the method's result as text (null when it has none).
     */
    public static String callSDK(String bridgeName, String methodName, String jsonArgs) throws Exception {
        Object bridge;
        synchronized (bridges) {
            bridge = bridges.get(bridgeName);
            if (bridge == null) {
                bridge = Class.forName(OneMTSDKUnityBridge.class.getPackage().getName() + "." + bridgeName).newInstance();
                bridges.put(bridgeName, bridge);
            }
        }
        boolean withArg = jsonArgs != null && !jsonArgs.isEmpty();
        Method method;
        try {
            method = withArg ? bridge.getClass().getDeclaredMethod(methodName, JSONObject.class)
                    : bridge.getClass().getDeclaredMethod(methodName);
        } catch (NoSuchMethodException e) {
            withArg = !withArg;
            method = withArg ? bridge.getClass().getDeclaredMethod(methodName, JSONObject.class)
                    : bridge.getClass().getDeclaredMethod(methodName);
        }
        method.setAccessible(true);
        Object result = withArg ? method.invoke(bridge, new JSONObject(jsonArgs == null || jsonArgs.isEmpty() ? "{}" : jsonArgs))
                : method.invoke(bridge);
        return result == null ? null : result.toString();
    }

    /** Sends a result to Unity under its callback id. */
    public static void nativeCallbackUnity(int callbackId, Map<String, ?> data) {
        JSONObject message = new JSONObject();
        try {
            message.put("callbackId", callbackId);
            message.put("data", data == null ? new JSONObject() : new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(gameObjectName, "OnNativeCallback", message.toString());
    }

    /** Answers an RPC request: the request Unity sent, with the result. */
    public static void SDK2Unity(JSONObject request, Map<String, Object> data) {
        JSONObject message = new JSONObject();
        try {
            message.put("request", request);
            message.put("data", data == null ? new JSONObject() : new JSONObject(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(gameObjectName, "SDK2Unity", message.toString());
    }
}
