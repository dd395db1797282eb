/*
 * Keeps game settings and game info up to date for the SDK: on each check it first replays the
 * cached JSON into GlobalManager, then asks the server whether either block changed since the
 * cached update times, and fetches only what changed or was never cached. Fresh responses are
 * written to ConfigCacheUtil before parsing, so the next updateGameConfig call replays them.
 * Parsing both cached and fresh payloads also stores each block's update time, which is what the
 * next server check sends. Only the settings block is kept on this object; game info lives in
 * GlobalManager.
 */
package com.ixriza.sdk.gamco.config;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.common.util.ConfigCacheUtil;
import com.ixriza.sdk.gamco.config.model.GameConfigWrapper;
import com.ixriza.sdk.gamco.config.model.GameInfoWrapper;
import com.ixriza.sdk.gamco.config.model.GameSettingsWrapper;

public class ConfigManager {

    /**
     * volatile is required for the double-checked locking in getIntance, so that no thread sees a
     * partly built instance.
     */
    private static volatile ConfigManager configManager;
    private static String SETTINGS_UPDATE_TIME_KEY = "settingsUpdateTime";
    private static String GAME_INFO_UPDATE_TIME_KEY = "gameInfoUpdateTime";
    private static String GAME_INFO_KEY = "GEME_INFO";
    private static String GAME_SETTING_KEY = "GAME_SETTINGS";
    /**
     * Stays null until setGameSettings has parsed a non-null payload.
     */
    private GameSettingsWrapper.Settings settings;

    private ConfigManager() {
    }

    public static ConfigManager getIntance() {
        if (configManager == null) {
            synchronized (ConfigManager.class) {
                if (configManager == null) {
                    configManager = new ConfigManager();
                }
            }
        }
        return configManager;
    }

    /**
     * Cached data is applied before the network call, so GlobalManager has values even while
     * offline. It also refreshes the stored update times that are read just below.
     */
    public void updateGameConfig() {
        boolean gameInfoEmpty = true;
        boolean gameSettingsEmpty = true;

        String gameInfoStr = ConfigCacheUtil.getString(GAME_INFO_KEY);
        if (!TextUtils.isEmpty(gameInfoStr)) {
            gameInfoEmpty = false;
            setGameInfo(gameInfoStr);
        }

        String gameSettingsStr = ConfigCacheUtil.getString(GAME_SETTING_KEY);
        if (!TextUtils.isEmpty(gameSettingsStr)) {
            gameSettingsEmpty = false;
            setGameSettings(gameSettingsStr);
        }


        // The anonymous handler can only capture effectively final locals. The flags above are
        // reassigned, so they are copied into final variables.
        final boolean finalGameSettingsEmpty = gameSettingsEmpty;
        final boolean finalGameInfoEmpty = gameInfoEmpty;

        // These stored times are sent as decimal strings, so the server can compare them with its
        // own times and answer with update flags.
        long settingsUpdateTime = ConfigCacheUtil.getLong(SETTINGS_UPDATE_TIME_KEY);
        long gameInfoUpdateTime = ConfigCacheUtil.getLong(GAME_INFO_UPDATE_TIME_KEY);
        // These retry settings are used the same way by all three requests in this class.
        SdkResponseConfig config = new SdkResponseConfig();
        config.setResend(true);
        config.setResendMaxCount(2);
        GameManager.getGameConfig("" + settingsUpdateTime, "" + gameInfoUpdateTime, new SdkResponseHandler("判断是否需要更新游戏配置", config) {
            @Override
            protected void onRealSuccess(String result) {
                GameConfigWrapper wrapper = new Gson().fromJson(result, new TypeToken<GameConfigWrapper>() {
                }.getType());
                // A block is refetched when the server flags it with 1 or when nothing was cached
                // for it. With an empty cache, a reply of 0 and 0 still triggers both fetches.
                if (wrapper.getIsSettingsUpdate() == 1 || finalGameSettingsEmpty) {
                    updateGameSettins();
                }
                if (wrapper.getIsGameInfoUpdate() == 1 || finalGameInfoEmpty) {
                    updateGameInfo();
                }

            }
        });
    }

    public void updateGameSettins() {
        SdkResponseConfig config = new SdkResponseConfig();
        config.setResend(true);
        config.setResendMaxCount(2);
        GameManager.getGameSettings(new SdkResponseHandler("更新游戏配置", config) {

            @Override
            protected void onRealSuccess(String result) {
                // The raw body is cached before parsing, so it is stored even if setGameSettings
                // later fails to parse it.
                ConfigCacheUtil.putString(GAME_SETTING_KEY, result);
                setGameSettings(result);
            }
        });
    }

    public void updateGameInfo() {
        SdkResponseConfig config = new SdkResponseConfig();
        config.setResend(true);
        config.setResendMaxCount(2);
        GameManager.getGameInfo(new SdkResponseHandler("更新游戏信息", config) {

            @Override
            protected void onRealSuccess(String result) {
                ConfigCacheUtil.putString(GAME_INFO_KEY, result);
                setGameInfo(result);
            }
        });
    }

    /**
     * Gson returns null for empty input, hence the null check. Any other parse or access exception
     * is printed and swallowed, so a bad payload leaves earlier values in place.
     */
    private void setGameSettings(String result){
        try {
            GameSettingsWrapper wrapper = new Gson().fromJson(result, new TypeToken<GameSettingsWrapper>() {
            }.getType());
            if (wrapper != null) {
                settings = wrapper.getSettings();
                // The long interval is narrowed to int, so values outside the int range wrap
                // around.
                GlobalManager.getInstance().setMsgCountPollInterval((int) wrapper.getSettings().getMsgCountPollInterval());
                GlobalManager.getInstance().setGamcoDownloadUrl(wrapper.getSettings().getAppDownloadUrl());
                ConfigCacheUtil.putLong(SETTINGS_UPDATE_TIME_KEY, wrapper.getSettingsUpdateTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setGameInfo(String result) {
        try {
            GameInfoWrapper wrapper = new Gson().fromJson(result, new TypeToken<GameInfoWrapper>() {}.getType());
            if (wrapper != null) {
                GlobalManager.getInstance().setGameName(wrapper.getGameName());
                GlobalManager.getInstance().setGameDownloadUrl(wrapper.getGameDownloadUrl());
                // Only the exact value 1 turns promotion on. Any other number, including a missing
                // field read as 0, turns it off.
                GlobalManager.getInstance().setIsPromoteGamco(wrapper.getIsPromoteApp() == 1);
                ConfigCacheUtil.putLong(GAME_INFO_UPDATE_TIME_KEY, wrapper.getGameInfoUpdateTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public GameSettingsWrapper.Settings getSettings() {
        return settings;
    }
}
