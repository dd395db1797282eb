package com.ixriza.sdk.core.serverconfig;

/**
 * Switches and versions the platform sends the SDK (Gson model; all off/empty until one arrives).
 */
public class ServerConfig {
    private String currentRegionCode;
    private String countryVersion;
    private String isGuide;
    private String isSettingGuide;
    private boolean agoraProxy;
    private boolean accountDeleteAndroid;
    private FlutterCfg flutterCfg;

    public String getCurrentRegionCode() {
        return currentRegionCode;
    }

    public String getCountryVersion() {
        return countryVersion;
    }

    public String getIsGuide() {
        return isGuide;
    }

    public String getIsSettingGuide() {
        return isSettingGuide;
    }

    public boolean isAgoraProxy() {
        return agoraProxy;
    }

    public boolean isAccountDeleteAndroid() {
        return accountDeleteAndroid;
    }

    public FlutterCfg getFlutterCfg() {
        return flutterCfg;
    }

    /** The Flutter pages' entries. */
    public static class FlutterCfg {
        private String entryOfCommon;
        private String entryOfSplash;

        public String getEntryOfCommon() {
            return entryOfCommon;
        }

        public String getEntryOfSplash() {
            return entryOfSplash;
        }
    }
}
