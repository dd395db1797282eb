/*
 * Module handler for the method "GetAvatarPrefix". It returns the main-package avatar manager's
 * user key and ignores both the context and the request.
 */
package com.ixriza.sdk.avatar;

import android.content.Context;

import com.ixriza.sdk.avatar.main.AvatarManager;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class AvatarPrefixProvider implements ModuleHandler<String> {
    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest otherParams) {
        ModuleResult<String> result = new ModuleResult<>();
        result.setData(AvatarManager.getInstance().getUserKey());
        return result;
    }

    @Override
    public String getMethodName() {
        return "GetAvatarPrefix";
    }
}
