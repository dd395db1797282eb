/*
 * Lazily created singleton that keeps the settings and game-info JSON strings in a preference
 * store named Config. Each key is prefixed with the current app version. The holder class delays
 * construction until getInstance is first called, so SdkContext must already have a context at
 * that point.
 */
package com.ixriza.sdk.gameconfig.store;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.PreferenceStore;
import com.ixriza.sdk.util.ScreenUtils;

public class ConfigStore {
    private PreferenceStore store;

    /**
     * The key text is part of the stored data; changing it leaves values saved under the old text
     * unread.
     */
    private static String settingsKey = "GAME_SETTINGS";

    /**
     * Kept with this exact spelling, because existing saved game info is stored under this key.
     */
    private static String gameInfoKey = "GEME_INFO";
    private static class Holder {
        private static ConfigStore INSTANCE = new ConfigStore();
    }

    public static ConfigStore getInstance() {
        return Holder.INSTANCE;
    }

    private ConfigStore() {
        store = new PreferenceStore(SdkContext.getContext(), "Config");
    }

    // Stored JSON is kept separately for each app version
    private static String getVersionPrefix() {
        // If getAppVersion returns 5, the settings key is Version5GAME_SETTINGS. After an upgrade
        // the old entries are no longer read until a new fetch saves under the new prefix.
        return "Version"+ ScreenUtils.getAppVersion(SdkContext.getContext());
    }

    public String getSettingsJson() {
        return store.getString(getVersionPrefix() + settingsKey);
    }

    public void saveSettingsJson(String json) {
        store.putString(getVersionPrefix() + settingsKey, json);
    }

    public String getGameInfoJson() {
        return store.getString(getVersionPrefix() + gameInfoKey);
    }

    public void saveGameInfoJson(String json) {
        store.putString(getVersionPrefix() + gameInfoKey, json);
    }
}
