package com.ixriza.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import com.ixriza.sdk.base.config.BuildEnvironment;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.callback.voice.GameBgmCallback;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.service.eventbus.ChangeLanguageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

/**
 * The newer SDK parts' view of the game: its contexts and settings (GameConfig) and the player who
 * is online (the last GameCoreEvent; read sticky, so a post before this class loads is seen).
 */
public class IxriZaCore {

    private static final PlayerInfo player = new PlayerInfo();
    private static volatile GameBgmCallback gameBgmCallback;

    static {
        EventBus.getDefault().register(player);
    }

    public static Context getApplicationContext() {
        if (GameConfig.appContext != null) {
            return GameConfig.appContext;
        }
        return GameConfig.context == null ? null : GameConfig.context.getApplicationContext();
    }

    public static Application getApplication() {
        Context context = getApplicationContext();
        return context instanceof Application ? (Application) context : null;
    }

    public static Activity getGameActivity() {
        return GameConfig.activity;
    }

    public static Locale getSystemLocale() {
        return Resources.getSystem().getConfiguration().locale;
    }

    public static String getAppVersion() {
        return GameConfig.appVersion;
    }

    public static String getSdkVersion() {
        return SdkVersion.getVersion();
    }

    public static String getGameAppId() {
        return GameConfig.appId;
    }

    public static String getGameAppKey() {
        return GameConfig.appKey;
    }

    public static String getGameAppKeyBase64() {
        return GameConfig.appKey == null ? null : Base64.encodeToString(GameConfig.appKey.getBytes(), Base64.NO_WRAP);
    }

    public static String getGameChannel() {
        return GameConfig.channel;
    }

    public static String getGameVersion() {
        return GameConfig.gameVersion;
    }

    public static IxriZaLanguage getGameLanguage() {
        return IxriZaLanguage.from(GameConfig.language);
    }

    /**
     * Sets the game language and tells the EventBus subscribers (ChangeLanguageEvent with its index).
     */
    public static void setGameLanguage(IxriZaLanguage language) {
        if (language == null) {
            return;
        }
        GameConfig.setLanguage(language.getLanguage());
        EventBus.getDefault().post(new ChangeLanguageEvent(language.ordinal()));
    }

    public static String getGameLanguageStr() {
        return GameConfig.language == null ? null : GameConfig.language.getLang();
    }

    public static String getGamePlayerId() {
        return player.gameUserId;
    }

    public static String getGamePlayerName() {
        return player.gamePlayerName;
    }

    public static String getGameServerId() {
        return player.serverId;
    }

    public static String getGamePlayerVipLevel() {
        return player.vipLevel;
    }

    /**
     * The game's extra player data; the game hands none to this SDK generation, so it stays null.
     */
    public static String getGamePlayerExtension() {
        return player.extension;
    }

    public static OneMTSDKHttpEnvironment getHttpEnvironment() {
        return BuildEnvironment.environment == null ? OneMTSDKHttpEnvironment.RELEASE
                : OneMTSDKHttpEnvironment.valueOf(BuildEnvironment.environment.name());
    }

    /**
     * Whether the game runs its store-review build (the SDK config's "gameReviewing").
     */
    public static boolean isGameReviewing() {
        return SDKConfigManager.getSDKConfig().gameReviewing;
    }

    /**
     * Whether this is the mainland China build (the SDK config's "chinaVersion").
     */
    public static boolean getChinaVersion() {
        return SDKConfigManager.getSDKConfig().chinaVersion;
    }

    public static boolean isRTL() {
        return GameConfig.isRtl();
    }

    /**
     * The game's background-music switch, kept for the voice parts.
     */
    public static void setGameBgmCallback(GameBgmCallback callback) {
        gameBgmCallback = callback;
    }

    public static class PlayerInfo {
        volatile String gamePlayerName;
        volatile String gameUserId;
        volatile String serverId;
        volatile String vipLevel;
        volatile String extension;

        @Subscribe(sticky = true)
        public void onEvent(GameCoreEvent event) {
            gamePlayerName = event.getGamePlayerName();
            gameUserId = event.getGameUserId();
            serverId = event.getServerId();
            vipLevel = String.valueOf(event.getVipLevel());
        }
    }
}
