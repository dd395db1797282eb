/*
 * Fetches the push token from the PushModule and caches the first non-empty value in a static
 * field until clearCache resets it.
 */
package com.ixriza.sdk.im.base.bridge;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class PushTokenHelper {
    private static String pushToken;

    public static String getPushToken() {
        if (!TextUtils.isEmpty(pushToken)) {
            return pushToken;
        }

        // Any exception from the module call or the String cast is caught and printed, and the
        // method then returns the cached value, which may still be null.
        try {
            ModuleRequest request = new ModuleRequest("PushModule", "GetToken");
            ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, request);
            if (moduleResult != null) {
                pushToken = (String) moduleResult.getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pushToken;
    }

    public static void clearCache() {
        pushToken = null;
    }
}
