package com.ixriza.sdk.core.config;

import com.google.gson.Gson;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.util.FileUtils;

/**
 * Reads the SDK's set-up file from the app's assets once the app context is known; an app without
 * the file gets an empty config.
 */
public class SDKConfigManager {
    public static final String CONFIG_FILE = "onemt-sdk-config.json";

    private static SDKConfig sdkConfig;

    public static synchronized SDKConfig getSDKConfig() {
        if (sdkConfig == null) {
            if (IxriZaCore.getApplicationContext() == null) {
                return new SDKConfig();
            }
            SDKConfig config;
            String json = FileUtils.readAssetFile(IxriZaCore.getApplicationContext(), CONFIG_FILE);
            try {
                config = json == null || json.length() == 0 ? null : new Gson().fromJson(json, SDKConfig.class);
            } catch (Exception e) {
                config = null;
            }
            sdkConfig = config == null ? new SDKConfig() : config;
            if (sdkConfig.urlHosts == null) {
                sdkConfig.urlHosts = new SDKConfig().urlHosts;
            }
        }
        return sdkConfig;
    }

    /**
     * Whether the mainland real-name (auth CN) module is part of this app's set-up.
     */
    public static boolean hasAuthCNIntegrated() {
        return getSDKConfig().authCN;
    }
}
