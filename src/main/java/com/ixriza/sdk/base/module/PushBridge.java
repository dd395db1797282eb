/*
 * Asks the push module for its token through the module manager, returning an empty string when
 * the result is null or the call throws.
 */
package com.ixriza.sdk.base.module;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.ObjectUtils;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class PushBridge {

    public static String getPushToken() {
        try {
            // The module method is named GetToken, not GetPushToken.
            ModuleRequest request = new ModuleRequest("PushModule", "GetToken");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            if (result == null)
                return "";
            else
                return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
