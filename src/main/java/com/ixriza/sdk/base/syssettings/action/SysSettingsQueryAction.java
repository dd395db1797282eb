package com.ixriza.sdk.base.syssettings.action;

import android.content.Context;

import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

/**
 * SocialModule "GetSettingsAvatarPrefix": the avatar URL prefix from the settings ("" before
 * settings exist).
 */
public class SysSettingsQueryAction implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        SysSettings settings = SysSettingsManager.getInstance().getSysSettings();
        ModuleResult<String> result = new ModuleResult<>();
        result.setData(settings == null || settings.getAvatarPrefix() == null ? "" : settings.getAvatarPrefix());
        return result;
    }

    @Override
    public String getMethodName() {
        return "GetSettingsAvatarPrefix";
    }
}
