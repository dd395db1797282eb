/*
 * Holds the activity and a mute flag for calls from Lua. The social page opens a community screen
 * on the UI thread. Setting the mute flag stores it and, once init has set the activity, pushes
 * "true" or "false" to Lua on the GL thread.
 */
package org.cocos2dx.lua;

import com.ixriza.sdk.entry.IxriZaCommunity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ChatSDKManager {

    public static final String TAG = "org.cocos2dx.lua.ChatSDKManager";
    public static Cocos2dxActivity instance;
    /**
     * Read back by isVolumeTurnOff; the GL task reads it when it runs, so Lua receives the latest
     * value set before then.
     */
    public static boolean sIsVolumeTurnOff;
    public static void init(Cocos2dxActivity instance) {
        ChatSDKManager.instance = instance;
    }

    /**
     * 打开社区页面
     */
    public static void showSocialPage(String arg1, String arg2) {

       instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IxriZaCommunity.showCommunity(instance);
            }
        });

    }

    public static void showSupportPage(String arg1, String arg2) {

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 返回是否静音
     */
    public static boolean isVolumeTurnOff() {

        return sIsVolumeTurnOff;
    }

    public static void setIsVolumeTurnOff(boolean isVolumeTurnOff) {

        ChatSDKManager.sIsVolumeTurnOff = isVolumeTurnOff;

        // Before init the flag is still stored, but Lua is not notified.
        if(null != instance)
        {
            instance.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("UserSDKManager_ControlMuteVar", sIsVolumeTurnOff ? "true" : "false");
                }
            });
        }
    }
}
