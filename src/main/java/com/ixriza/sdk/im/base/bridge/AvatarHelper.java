/*
 * Fetches the avatar prefix string from the AvatarModule through ModuleManager and keeps it in a
 * static field until clearCache resets it.
 */
package com.ixriza.sdk.im.base.bridge;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class AvatarHelper {

    private static String avatarPrefix;

    public static String getAvatarPrefix() {
        // Only a non-empty cached value skips the module call, so a null or empty answer is asked
        // for again on the next call.
        if (!TextUtils.isEmpty(avatarPrefix)) {
            return avatarPrefix;
        }

        ModuleRequest request = new ModuleRequest("AvatarModule", "GetAvatarPrefix");
        ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, request);
        if (moduleResult != null) {
            // The payload must be a String or null, or this cast throws ClassCastException.
            avatarPrefix = (String) moduleResult.getData();
        }

        return avatarPrefix;
    }

    public static void clearCache() {
        avatarPrefix = null;
    }
}
