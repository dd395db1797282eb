/*
 * Reads the user id and session id from the user module through the module manager, and derives
 * the logged-in state from the session id.
 */
package com.ixriza.sdk.base.module;

import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.ObjectUtils;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class UserBridge {
    public static String getUserId() {
        try {
            ModuleRequest request = new ModuleRequest("UserModule", "GetUserId");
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

    public static String getSessionId() {
        try {
            // Makes a fresh module call on each use; nothing is cached here.
            ModuleRequest request = new ModuleRequest("UserModule", "GetSessionId");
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

    /**
     * True only for a non-empty session id. Because getSessionId returns an empty string on a null
     * result or any exception, those cases count as logged out.
     */
    public static boolean isLoggedIn() {
        String sessionId = getSessionId();
        return !TextUtils.isEmpty(sessionId);
    }

}
