/*
 * Static entry points the host game calls for device language and locale, device id, network
 * status and listeners, browser links, web pages, lottery, questionnaire and event notice views,
 * and callback registration. Almost every method forwards to a manager singleton or static helper
 * inside a try block, so a missing class or any other Throwable is logged and swallowed instead of
 * reaching the game. Value-returning methods fall back to an empty string or -1 after such a
 * failure. getDeviceLocale and registerGameBgmCallback are the two methods left unwrapped, and the
 * lottery, questionnaire and event notice views return at once on a null Activity.
 */
package com.ixriza.sdk.entry;

import android.app.Activity;
import android.util.Log;

import com.ixriza.sdk.callback.social.SocialLifecycleFinishListener;
import com.ixriza.sdk.callback.social.game.GameActionCallback;
import com.ixriza.sdk.callback.social.game.GameQuestionnaireDataListener;
import com.ixriza.sdk.callback.social.message.OnEventNoticeUnreadMessageCountListener;
import com.ixriza.sdk.callback.support.NetworkStatusChangeListener;
import com.ixriza.sdk.callback.voice.GameBgmCallback;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.network.NetworkManager;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.util.LanguageUtil;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.social.game.GameCallbackManager;
import com.ixriza.sdk.social.gamesupport.GameSupportManager;
import com.ixriza.sdk.social.message.UnreadMessageManager;
import com.ixriza.sdk.social.questionnaire.QuestionnaireManager;

import java.util.Locale;

public class IxriZaSupport {

    /**
     * Unlike the view methods below, there is no null check on activity or url; both go straight
     * to AppUtil, and whatever that throws is caught here.
     */
    public static void openLinkInBrowser(Activity activity, String url) {
        try {
            AppUtil.openLinkInBrowser(activity, url);
        } catch (NoClassDefFoundError e) {
            // NoClassDefFoundError is caught first because a class can be absent at runtime. It
            // goes only to LogUtil, while any other Throwable is reported through IxriZaLogger
            // under "common".
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * The locale lookup runs inside this try block, so a failure while reading the system locale
     * also ends in the empty-string fallback rather than an exception.
     */
    public static String getDeviceLanguage() {
        try {
            return LanguageUtil.getDeviceLanguage(IxriZaSupport.getDeviceLocale());
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
        // Reached only after a caught failure; the caller gets an empty string with no exception
        // and no other signal that the lookup failed.
        return "";
    }

    /**
     * Not wrapped, so anything IxriZaCore throws reaches the caller.
     */
    public static Locale getDeviceLocale() {
        return IxriZaCore.getSystemLocale();
    }

    /**
     * Builds or fetches the identifier singleton from the application context and reads the id
     * through its synchronous getter; a failure anywhere in that chain, including an absent
     * identifier class, returns an empty string.
     */
    public static String getDeviceId() {
        try {
            return IxriZaIdentifier.getInstance(IxriZaCore.getApplicationContext()).getSdIdSync();
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
        return "";
    }

    /**
     * Returns the status code NetworkManager reports as is; -1 is produced here only when that
     * lookup throws.
     */
    public static int getNetworkStatus() {
        try {
            return NetworkManager.getInstance().getNetworkStatus();
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
        return -1;
    }

    /**
     * Hands the callback to GameCallbackManager's singleton; a failure while storing it is only
     * logged, so the caller cannot tell whether the callback was set.
     */
    public static void setGameSupportActionCallback(GameActionCallback gameActionCallback) {
        try {
            GameCallbackManager.getInstance().setGameActionCallBack(gameActionCallback);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Not wrapped like its neighbours, so a missing core class or an exception from IxriZaCore
     * propagates to the caller.
     */
    public static void registerGameBgmCallback(GameBgmCallback gameBgmCallback) {
        IxriZaCore.setGameBgmCallback(gameBgmCallback);
    }

    /**
     * Stores the listener on QuestionnaireManager's singleton; a failure is logged and the
     * listener is simply not set.
     */
    public static void registerQuestionnaireDataListener(GameQuestionnaireDataListener questionnaireDataListener) {
        try {
            QuestionnaireManager.getInstance().setOnQuestionnaireDataListener(questionnaireDataListener);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Stores the unread-count listener on UnreadMessageManager's singleton; errors are logged,
     * never thrown.
     */
    public static void setEventNoticeUnreadMessageListener(OnEventNoticeUnreadMessageCountListener unreadMessageCountListener) {
        try {
            UnreadMessageManager.getInstance().setOnEventNoticeUnreadMessageCountListener(unreadMessageCountListener);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Asks QuestionnaireManager for the data and passes this listener with the request; if the
     * call throws, the error is only logged, so the caller has no sign of the failure beyond the
     * log.
     */
    public static void getQuestionnaireData(GameQuestionnaireDataListener questionnaireDataListener) {
        try {
            QuestionnaireManager.getInstance().getQuestionnaireData(questionnaireDataListener);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Requests the current unread event notice count from UnreadMessageManager for this listener;
     * a thrown error is logged and the listener gets nothing from this call.
     */
    public static void getEventNoticeUnreadMessage(OnEventNoticeUnreadMessageCountListener listener) {
        try {
            UnreadMessageManager.getInstance().getEventNoticeUnreadMsgCount(listener);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Four-argument overload that passes null as lotteryInfo; GameSupportManager.showLottery is
     * called statically, unlike the questionnaire and notice views, which go through getInstance.
     */
    public static void showLotteryView(Activity activity, String lotteryId, String userId, String args) {
        if (activity == null) {
            return;
        }
        try {
            GameSupportManager.showLottery(activity, lotteryId, userId, args, null);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Same null-Activity early return as the shorter overload, then forwards lotteryInfo along
     * with lotteryId, userId and args, none of which are checked here.
     */
    public static void showLotteryView(Activity activity, String lotteryId, String userId, String args, String lotteryInfo) {
        if (activity == null) {
            return;
        }
        try {
            GameSupportManager.showLottery(activity, lotteryId, userId, args, lotteryInfo);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * A null Activity returns before any work, so nothing is shown and nothing is logged;
     * questionnaireId is passed on unchecked.
     */
    public static void showQuestionnaireView(Activity activity, String questionnaireId) {
        if (activity == null) {
            return;
        }
        try {
            GameSupportManager.getInstance().showQuestionnaireView(activity, questionnaireId);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Same as the two-argument form but also passes the finish listener to GameSupportManager
     * alongside the Activity and id.
     */
    public static void showQuestionnaireView(Activity activity, String questionnaireId, SocialLifecycleFinishListener socialLifecycleFinishListener) {
        if (activity == null) {
            return;
        }
        try {
            GameSupportManager.getInstance().showQuestionnaireView(activity, questionnaireId, socialLifecycleFinishListener);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Opens the event notice page through the manager singleton once the Activity is known to be
     * non-null.
     */
    public static void showEventNoticeView(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            GameSupportManager.getInstance().showEventNoticeH5Page(activity);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Registers the listener with NetworkManager's singleton; a failure is logged and registration
     * does not happen.
     */
    public static void registerNetworkStatusChangeListener(NetworkStatusChangeListener networkStatusChangeListener) {
        try {
            NetworkManager.getInstance().registerNetworkStatusChangeListener(networkStatusChangeListener);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }

    /**
     * Takes no listener argument, so which listener is dropped is decided entirely by
     * NetworkManager.
     */
    public static void unRegisterNetworkStatusChangeListener() {
        try {
            NetworkManager.getInstance().unRegisterNetworkStatusChangeListener();
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }


    /**
     * Needs no Activity and does no null check on url, so the page is shown through the manager
     * singleton with whatever url the caller supplies.
     */
    public static void showH5Page(String url) {
        try {
            GameSupportManager.getInstance().showH5Page(url);
        } catch (NoClassDefFoundError e) {
            LogUtil.e(Log.getStackTraceString(e));
        } catch (Throwable throwable) {
            IxriZaLogger.logError("common", throwable);
        }
    }
}
