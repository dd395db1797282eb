/*
 * Asks the avatar module for its avatar prefix through the module manager and returns it as a
 * string.
 */
package com.ixriza.sdk.base.module;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.ObjectUtils;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class AvatarBridge {

    public static String getAvatarPrefix() {
        try {
            ModuleRequest request = new ModuleRequest("AvatarModule", "GetAvatarPrefix");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            // There is no null check here, so a null result throws and the catch below turns it
            // into an empty string.
            return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
