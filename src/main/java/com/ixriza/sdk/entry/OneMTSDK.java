package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.SocialSdk;
import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.base.config.BuildEnvironment;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.data.TrackerType;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.gamecore.event.GameCoreStatusEvent;
import com.ixriza.sdk.gamecore.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The game's entry to the SDK: its set-up (environment, language, channel, version, init) and its
 * player's session (player details, online, back online, offline), told to the SDK's parts on the
 * EventBus.
 */
public class OneMTSDK {

    /**
     * The app's version (GameConfig.init's) goes to the store the reports' device details read.
     */
    public static void init(Activity activity) {
        SocialSdk.initWithKey(activity, GameConfig.appVersion);
        SocialSdk.init(activity);
        DataFacade.trackAttribution(TrackerType.FIREBASE, null, null, activity);
    }

    public static void setBetaHttpEnvironment() {
        BuildEnvironment.setBetaMode(true);
    }

    public static void setGameLanguage(IxriZaLanguage language) {
        IxriZaCore.setGameLanguage(language);
    }

    public static void setGameChannel(String channel) {
        GameConfig.channel = channel;
    }

    public static void setGameVersion(String version) {
        GameConfig.gameVersion = version;
    }

    /**
     * The player's role (name), ids and picture go to the platform's record of the game user.
     */
    public static void updateGamePlayer(String role, String gameUserId, String serverId, String photo, String extension) {
        AppUserManager.updateGameUser(role, photo, gameUserId, serverId);
    }

    /**
     * The player is online: every part of the SDK hears who, where and at which VIP level (sticky, so
     * parts that start later hear it too).
     */
    public static void gameOnline(String playerName, String gameUserId, String serverId, String vipLevel, String gameVersion) {
        if (gameVersion != null && !gameVersion.isEmpty()) {
            GameConfig.gameVersion = gameVersion;
        }
        int vip = 0;
        try {
            vip = Integer.parseInt(vipLevel);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().postSticky(new GameCoreEvent(playerName, gameUserId, serverId, null, vip,
                IxriZaCore.getGameLanguageStr()));
    }

    /** The player is back online (after a reconnection). */
    public static void gameReline() {
        EventBus.getDefault().post(new GameCoreStatusEvent());
    }

    /** The player leaves the game. */
    public static void gameOffline() {
        EventBus.getDefault().post(new LogoutEvent());
    }
}
