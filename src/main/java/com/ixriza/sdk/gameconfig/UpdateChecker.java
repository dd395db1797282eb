/*
 * Keeps the cached game settings and game info current and reads values out of them. checkUpdates
 * sends the stored update times to the server, and the reply's flags decide whether settings, game
 * info or both are fetched again. Each fetch stores the raw JSON in ConfigStore. The readers parse
 * that stored JSON again on every call, so a missing or malformed cache yields null and each
 * getter falls back to its default.
 */
package com.ixriza.sdk.gameconfig;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.gameconfig.store.ConfigStore;
import com.ixriza.sdk.gameconfig.model.GameInfo;
import com.ixriza.sdk.gameconfig.model.SettingsResponse;
import com.ixriza.sdk.gameconfig.model.SettingsResponse.Settings;
import com.ixriza.sdk.gameconfig.model.UpdateFlags;
import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;

public class UpdateChecker {

    public static void checkUpdates() {
        // A missing or unparsable cache gives 0 for either time, so a fresh install sends "0" for
        // both.
        long settingsUpdateTime = readSettingsUpdateTime();
        long gameInfoUpdateTime = readGameInfoUpdateTime();

        CacheConfig cacheConfig = new CacheConfig(false);
        // Only onSuccess is overridden, so on any other outcome this callback writes nothing and
        // the cache stays as it was.
        UpdateRequests.requestGameConfig("" + settingsUpdateTime, "" + gameInfoUpdateTime, new HttpResultSubscriber(cacheConfig) {
            @Override
            public void onSuccess(String response) {
                UpdateFlags updateFlags = new Gson().fromJson(response, new TypeToken<UpdateFlags>() {
                }.getType());
                // Each flag counts only when the server sends 1; the two fetches are independent
                // and may both run.
                if (updateFlags.getIsSettingsUpdate()) {
                    fetchSettings();
                }
                if (updateFlags.getIsGameInfoUpdate()) {
                    fetchGameInfo();
                }
            }
        });
    }

    private static void fetchSettings() {
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.setCacheEnabled(false);
        UpdateRequests.requestGameSettings(new HttpResultSubscriber(cacheConfig) {
            @Override
            public void onSuccess(String response) {
                ConfigStore.getInstance().saveSettingsJson(response);
            }
        });
    }

    private static void fetchGameInfo() {
        CacheConfig cacheConfig = new CacheConfig(false);
        UpdateRequests.requestGameInfo(new HttpResultSubscriber(cacheConfig) {
            @Override
            public void onSuccess(String response) {
                ConfigStore.getInstance().saveGameInfoJson(response);
            }
        });
    }

    private static long readSettingsUpdateTime() {
        SettingsResponse settingsResponse = loadSettingsResponse();
        return settingsResponse == null ? 0 : settingsResponse.getSettingsUpdateTime();
    }

    private static long readGameInfoUpdateTime() {
        GameInfo gameInfo = getGameInfo();
        return gameInfo == null ? 0 : gameInfo.getGameInfoUpdateTime();
    }

    /**
     * Gson returns null for a null string, and any parse exception is caught and also gives null,
     * so an empty store and corrupt stored JSON look the same to callers.
     */
    private static SettingsResponse loadSettingsResponse() {
        try {
            return new Gson().fromJson(ConfigStore.getInstance().getSettingsJson(),
                    new TypeToken<SettingsResponse>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SettingsResponse.Settings getSettings() {
        SettingsResponse settingsResponse = loadSettingsResponse();
        return settingsResponse == null ? null : settingsResponse.getSettings();
    }

    public static GameInfo getGameInfo() {
        GameInfo gameInfo;
        try {
            gameInfo = new Gson().fromJson(ConfigStore.getInstance().getGameInfoJson(), new TypeToken<GameInfo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            gameInfo = null;
        }
        return gameInfo;
    }

    public static long getMsgCountPollInterval() {
        Settings settings = getSettings();
        // Falls back to 5 * 60 = 300 only when no settings are cached; a cached value, including
        // 0, is returned as is.
        return settings != null ? settings.getMsgCountPollInterval() : 5 * 60L;
    }

    public static String getAppDownloadUrl() {
        Settings settings = getSettings();
        // Gives an empty string when settings are missing, but a cached null URL is still returned
        // as null.
        return settings == null ? "" : settings.getAppDownloadUrl();
    }

    public static boolean isPromoteApp() {
        GameInfo gameInfo = getGameInfo();
        // True only for the exact value 1; missing game info counts as false.
        return gameInfo != null && gameInfo.getIsPromoteApp() == 1;
    }

    public static String getSettingsJson() {
        return ConfigStore.getInstance().getSettingsJson();
    }

    public static String getGameInfoJson() {
        return ConfigStore.getInstance().getGameInfoJson();
    }

    public static String getGameSupportDomain() {
        Settings settings = UpdateChecker.getSettings();
        // With no cached settings the result is an empty string, not the default server. Otherwise
        // a value such as "abc" becomes "abc/", and "abc/" is kept as it is.
        if (settings == null) {
            return "";
        }
        String gameServiceUrl = settings.getGameSupportDomain();
        if (TextUtils.isEmpty(gameServiceUrl)) {
            gameServiceUrl = ServerUrls.eventUrl; //use default server
        } else if (!gameServiceUrl.endsWith("/")) { //domain URL always ends with "/"
            gameServiceUrl = gameServiceUrl + "/";
        }
        return gameServiceUrl;
    }
}
