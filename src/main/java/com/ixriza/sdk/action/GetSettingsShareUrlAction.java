/*
 * Module handler that returns the share URL from the settings held by UpdateChecker, wrapped in a
 * ModuleResult.
 */
package com.ixriza.sdk.action;

import android.content.Context;

import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.gameconfig.model.SettingsResponse;

public class GetSettingsShareUrlAction implements ModuleHandler<String> {
    @Override
    public String getMethodName() {
        return "GetSettingsShareUrl";
    }

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        SettingsResponse.Settings settings = UpdateChecker.getSettings();
        // When no settings are held yet, the caller gets an empty string rather than null. A
        // non-null Settings object passes its getShareUrl value through unchanged.
        String shareUrl = settings == null ? "" : settings.getShareUrl();
        ModuleResult<String> moduleResult = new ModuleResult<>();
        moduleResult.setData(shareUrl);
        return moduleResult;
    }
}
