/*
 * Forwards calls to the Unity side by packing a function id or global function name, plus a string
 * value, into JSON. The JSON is sent with UnitySendMessage to the GameObject named in
 * gameObjectName, which must own methods with the names used here. retainLuaFunction and
 * releaseLuaFunction send just the id as text.
 */
package and.ixriza.war.ar.sultanmodule;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge {
    /**
     * Public and mutable; changing it redirects every later message to another GameObject.
     */
    public static String gameObjectName="GameServices";

    public static void callLuaFunctionWithString(int luaFunctionId, String value)
    {
        JSONObject message = new JSONObject();
        try {
            message.put("luaFunctionId", luaFunctionId);
            message.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(gameObjectName, "callLuaFunctionWithString", message.toString());
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value)
    {

        JSONObject message = new JSONObject();
        try {
            message.put("luaFunctionName", luaFunctionName);
            message.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(gameObjectName, "callLuaGlobalFunctionWithString", message.toString());
    }

    public static void retainLuaFunction(int luaFunctionId)
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "retainLuaFunction", luaFunctionId+"");
    }

    public static void releaseLuaFunction(int luaFunctionId)
    {
        UnityPlayer.UnitySendMessage(gameObjectName, "releaseLuaFunction", luaFunctionId+"");
    }
}
