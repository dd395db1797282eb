package com.ixriza.sdk.aid;

import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;

/**
 * Whether the web pages show the aid entry: the platform's settings decide (hidden until they arrive).
 */
public class AidManager {
    private static final AidManager INSTANCE = new AidManager();

    public static AidManager getInstance() {
        return INSTANCE;
    }

    public boolean isShowAid() {
        SysSettings settings = SysSettingsManager.getInstance().getSysSettings();
        return settings != null && settings.isShowAid();
    }
}
