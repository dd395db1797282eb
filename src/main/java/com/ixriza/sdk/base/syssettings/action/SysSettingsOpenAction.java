package com.ixriza.sdk.base.syssettings.action;

import android.content.Context;

import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.ArrayList;
import java.util.List;

/**
 * SocialModule "GetRTVoiceServerIds": the game servers where the settings open real-time voice
 * (an empty list before settings exist).
 */
public class SysSettingsOpenAction implements ModuleHandler<List<String>> {

    @Override
    public ModuleResult<List<String>> handle(Context context, ModuleRequest request) {
        SysSettings settings = SysSettingsManager.getInstance().getSysSettings();
        List<String> ids = settings == null || settings.getRtVoiceServerIds() == null
                ? new ArrayList<String>() : settings.getRtVoiceServerIds();
        ModuleResult<List<String>> result = new ModuleResult<>();
        result.setData(ids);
        return result;
    }

    @Override
    public String getMethodName() {
        return "GetRTVoiceServerIds";
    }
}
