package com.ixriza.sdk.social.gamesupport;

import android.app.Activity;

import com.ixriza.sdk.SocialWebLauncher;
import com.ixriza.sdk.WebHandlerFactory;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.UrlBuilder;
import com.ixriza.sdk.callback.social.SocialLifecycleFinishListener;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.jsbridge.lottery.LotteryLauncher;

/**
 * The game-support pages: lottery, questionnaire, event notice and any H5 page, each in the SDK's
 * web view.
 */
public class GameSupportManager {

    private static class Holder {
        private static final GameSupportManager INSTANCE = new GameSupportManager();
    }

    public static GameSupportManager getInstance() {
        return Holder.INSTANCE;
    }

    private GameSupportManager() {
    }

    /**
     * The lottery page for the player (name), the user (id) and the server (args); info is the
     * lottery codes. Opened with the "Lottery" JavaScript interface.
     */
    public static void showLottery(Activity activity, String playerName, String userId, String serverId, String info) {
        try {
            LotteryLauncher.openLottery(activity, playerName, userId, serverId, info);
        } catch (Exception e) {
            throw new IllegalStateException("lottery page cannot be opened", e);
        }
    }

    /**
     * The questionnaire page at the address the game gives.
     */
    public void showQuestionnaireView(Activity activity, String questionnaireUrl) {
        SocialWebLauncher.openWebView(activity, questionnaireUrl);
    }

    public void showQuestionnaireView(Activity activity, String questionnaireUrl, SocialLifecycleFinishListener listener) {
        showQuestionnaireView(activity, questionnaireUrl);
    }

    /**
     * The event notice page on the game-support domain, with the "EventNotice" JavaScript
     * interface.
     */
    public void showEventNoticeH5Page(Activity activity) {
        String url = new UrlBuilder(UpdateChecker.getGameSupportDomain())
                .appendParam("gameid", GameConfig.appId)
                .appendParam("lang", SdkContext.getLanguageCode())
                .toString();
        SocialWebLauncher.startWebView(activity, url, WebHandlerFactory.EVENT_NOTICE_TYPE);
    }

    public void showH5Page(String url) {
        SocialWebLauncher.openWebView(SdkContext.getCurrentActivity(), url);
    }
}
