/*
 * Relays game requests from the chat SDK to Lua. Each request's method name and parameter string
 * are wrapped into one JSON object, which is passed to the Lua global
 * chatSDKManager_SDK2LuaCallBack on the activity's GL thread.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.ixriza.sdk.gamecore.request.IGameRequestServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatGameCallback implements IGameRequestServer {
    private static final String TAG = ChatGameCallback.class.getName();

    private Cocos2dxActivity mCocos2dxActivity;

    public ChatGameCallback(Cocos2dxActivity cocos2dxActivity) {
        this.mCocos2dxActivity = cocos2dxActivity;
    }

    // 游戏回调，参数method为方法名，转发给Lua
    @Override
    public void onReceiveGameRequest(String method, String parameter) {
        Log.d(TAG, "method: " + method + ", parameter: = " + parameter);

        // A null method throws NullPointerException here, before anything reaches Lua.
        String name = method.toString();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            // The parameter is stored as a string, not parsed: method "login" with parameter
            // {"a":1} gives {"name":"login","args":"{\"a\":1}"}, so Lua must decode args itself.
            jsonObject.put("args", parameter);
            final String jsonDataString = jsonObject.toString();
            try {
                // Lua runs on the GL thread, so the call is queued there and this method returns
                // before Lua sees the data.
                this.mCocos2dxActivity.runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("chatSDKManager_SDK2LuaCallBack", jsonDataString);
                    }
                });
            } catch (Exception e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static native String getUtf8Jni(String str);
}
