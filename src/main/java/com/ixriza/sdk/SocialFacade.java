/*
 * Static entry points for the social and support features. initModules sets up everything once: it
 * registers the action handlers as a module group, installs the web provider and creates the
 * EventSubscriber. The remaining methods forward to the SocialManager singleton, CallbackRegistry,
 * AppUserManager or UrlRouter. Methods without an Activity parameter use SdkContext's current
 * activity.
 */
package com.ixriza.sdk;

import android.app.Activity;

import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.syssettings.action.SysSettingsOpenAction;
import com.ixriza.sdk.base.syssettings.action.SysSettingsQueryAction;
import com.ixriza.sdk.callback.ActionCallback;
import com.ixriza.sdk.callback.CallbackRegistry;
import com.ixriza.sdk.callback.NoticeCallback;
import com.ixriza.sdk.callback.PageCallback;
import com.ixriza.sdk.action.GetAppUserIdAction;
import com.ixriza.sdk.action.GetSettingsShareUrlAction;
import com.ixriza.sdk.action.OpenFaqQuestionAction;
import com.ixriza.sdk.action.OpenFeedbackAction;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleManager;

public class SocialFacade {

    /**
     * Order matters: the handlers and providers must be in place before EventSubscriber starts
     * receiving events that consult the provider.
     */
    static void initModules() {
        registerModules();
        registerListeners(SocialWebProvider.getInstance());
        registerEventListener();
    }

    private static void registerEventListener() {
        new EventSubscriber();
    }

    /**
     * Replaces the providers with those given. initModules passes only SocialWebProvider.
     */
    public static void registerListeners(SocialPageHandler... providers) {
        SocialManager.getInstance().setProviders(providers);
    }

    public static void start(Activity activity) {
        SocialManager.getInstance().showSocial(activity);
    }

    public static void openPage(Activity activity, String pageType) {
        SocialManager.getInstance().showSocialPage(activity, pageType);
    }

    public static void openPageWithType(Activity activity, String pageType, String url) {
        SocialManager.getInstance().showSocialPageWithParam(activity, pageType, url);
    }

    /**
     * Forwards all four values unchanged to AppUserManager.updateGameUser.
     */
    public static void trackEvent(String type, String event, String data, String roleName) {
        AppUserManager.updateGameUser(type, event, data, roleName);
    }

    public static void addCallback(NoticeCallback callback) {
        CallbackRegistry.getInstance().register(callback);
    }

    public static void addCallback(ActionCallback callback) {
        CallbackRegistry.getInstance().register(callback);
    }

    public static void addCallback(PageCallback callback) {
        CallbackRegistry.getInstance().register(callback);
    }

    /**
     * Opens the FAQ view on whichever activity is current, not on a caller-supplied one.
     */
    public static void openHome() {
        SocialManager.getInstance().showFAQs(SdkContext.getCurrentActivity());
    }

    public static void openSupportPage(Activity activity, String url) {
        SocialManager.getInstance().showFAQPage(activity, url);
    }

    public static void openSupportPageWithType(Activity activity, String type, String url) {
        SocialManager.getInstance().showFAQPageWithSource(activity, type, url);
    }

    /**
     * Passes gameId as a FAQ section id with source "game". closeGame passes it to showSingleFAQ
     * with the same source.
     */
    public static void openGame(String gameId) {
        SocialManager.getInstance().showFAQSection(SdkContext.getCurrentActivity(), gameId, "game");
    }

    public static void closeGame(String gameId) {
        SocialManager.getInstance().showSingleFAQ(SdkContext.getCurrentActivity(), gameId, "game");
    }

    public static void openTopic(String topicId) {
        SocialManager.getInstance().showFeedback(SdkContext.getCurrentActivity(), topicId);
    }

    /**
     * Opens feedback for topicId directly, passing flag through to showFeedbackDirect.
     */
    public static void setFlag(String topicId, boolean flag) {
        SocialManager.getInstance().showFeedbackDirect(SdkContext.getCurrentActivity(), topicId, flag);
    }

    /**
     * openUrl and openLink behave the same: both let UrlRouter choose between native post and
     * board pages and a web view.
     */
    public static void openUrl(String url) {
        UrlRouter.routeUrl(url);
    }

    public static void openLink(String url) {
        UrlRouter.routeUrl(url);
    }

    /**
     * Groups the six action handlers under "SocialModule" and registers them with ModuleManager in
     * one call, so they become available together.
     */
    private static void registerModules() {
        ModuleGroup group = new ModuleGroup("SocialModule");

        group.addHandler(new SysSettingsOpenAction());
        group.addHandler(new OpenFaqQuestionAction());
        group.addHandler(new SysSettingsQueryAction());//settings
        group.addHandler(new GetAppUserIdAction());
        group.addHandler(new GetSettingsShareUrlAction());
        group.addHandler(new OpenFeedbackAction());


        ModuleManager.getInstance().registerGroup(group);
    }
}
