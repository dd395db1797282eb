/*
 * Connects EventBus events to SDK actions. On a StringPair event it checks for updates, flushes
 * reports and, for the web page type, preloads the social, FAQ and share pages. A PushInfoHolder
 * event routes a tapped push to a support session or to the registered action listener. A
 * GameCoreEvent resets game-core state and reports the game user and server.
 */
package com.ixriza.sdk;

import android.content.MutableContextWrapper;
import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.base.event.EventAction;
import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.callback.GameCoreState;
import com.ixriza.sdk.component.event.StringPair;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.jsbridge.JsBridgeManager;
import com.ixriza.sdk.h5.bridge.page.WebPageLauncher;
import com.ixriza.sdk.push.dispatch.PushActionResolver;
import com.ixriza.sdk.push.model.PushInfoHolder;
import com.ixriza.sdk.push.bean.PushMessage;
import com.ixriza.sdk.report.EventFlusher;
import com.ixriza.sdk.analytics.ActionAuditor;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.web.SocialJsInterface;
import com.ixriza.sdk.web.SocialWebView;
import com.ixriza.sdk.web.WebUrlBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订阅事件
 */

public class EventSubscriber {

    /**
     * Registers itself on construction. SocialFacade.initModules creates one instance per call, so
     * calling it twice would handle each event twice.
     */
    EventSubscriber() {
        EventBus.getDefault().register(this);
    }

    /**
     * 预加载社区、FAQ和首页网页
     */
    @Subscribe
    public void onEvent(StringPair event) {
        // The event's contents are ignored. Any StringPair post runs the whole sequence. The three
        // web views are only loaded, not stored by this class.
        UpdateChecker.checkUpdates();
        EventFlusher.getInstance().flush();
        SocialPageHandler provider = SocialManager.getInstance().getProvider();
        // TextUtils.equals is null-safe, so a missing provider or a null page type just skips
        // preloading.
        if (provider != null && TextUtils.equals(provider.getPageType(), SocialTypes.SOCIAL_WEB)) {
            SocialJsInterface jsInterface = new SocialJsInterface(true);
            // MutableContextWrapper lets the view's base context be swapped later through
            // setBaseContext, for example to an Activity when the page is shown.
            SocialWebView webView = new SocialWebView(new MutableContextWrapper(SdkContext.getContext()));
            webView.addJavascriptInterface(jsInterface, jsInterface.getInterfaceName());
            webView.loadUrl(WebUrlBuilder.socialUrl());

            SocialJsInterface faqJsInterface = new SocialJsInterface(true);
            SocialWebView faqWebView = new SocialWebView(new MutableContextWrapper(SdkContext.getContext()));
            faqWebView.addJavascriptInterface(faqJsInterface, faqJsInterface.getInterfaceName());
            faqWebView.loadUrl(WebUrlBuilder.faqsUrl());

            SocialJsInterface lotteryJsInterface = new SocialJsInterface(true);
            SocialWebView sharePage = new SocialWebView(new MutableContextWrapper(SdkContext.getContext()));
            sharePage.addJavascriptInterface(lotteryJsInterface, faqJsInterface.getInterfaceName());
            sharePage.loadUrl(WebPageLauncher.getUrl());
        }
    }

    @Subscribe
    public void onEvent(PushInfoHolder holder) {
        // A holder without push info is ignored silently.
        if (holder == null || holder.getPushInfo() == null) {
            return;
        }
        handlePushMessage(holder.getPushInfo());
    }

    @Subscribe
    public void onEvent(GameCoreEvent gameCoreEvent) {
        // Clears game-core state before reporting, so the report reflects the user and server
        // current in DataBridge.
        GameCoreState.getInstance().reset();
        new WebPageLauncher().report(DataBridge.getGameUserId(), DataBridge.getServerId());
    }

    /**
     * Three support actions open a customer-service or pending session for a positive issue id.
     * Any other non-empty action is resolved into an EventAction and dispatched. Messages with no
     * custom info or an empty action do nothing.
     */
    private void handlePushMessage(PushMessage message) {
        if (message == null || message.getCustomInfo() == null) {
            return;
        }
        PushMessage.CustomInfo customInfo = message.getCustomInfo();
        String action = customInfo.getAction();
        if (StringUtils.isEmpty(action)) {
            return;
        }
        if (StringUtils.isEqual(PushMessage.ACTION_SUPPORT_POST_DETAIL, action)) {
            PushMessage.SupportInfo supportInfo = customInfo.getSupportInfo();
            if (supportInfo != null) {
                int issueId = supportInfo.getId();
                // Ids of zero or less are ignored, so a push without a valid issue never opens a
                // session.
                if (issueId > 0) {
                    // App components are resumed before a page is shown on the current activity.
                    SdkInitializer.resumeAppComponents();
                    SocialManager.getInstance().showCsSession(SdkContext.getCurrentActivity(), issueId);
                    // Only this branch records a visit, with source "Push".
                    ActionAuditor.getInstance().trackIssueVisit(issueId, "Push");
                }
            }
        } else if (StringUtils.isEqual(PushMessage.ACTION_QUESTION_ISSUE_DETAIL, action)) {
            PushMessage.SupportInfo supportInfo = customInfo.getSupportInfo();
            if (supportInfo != null) {
                int issueId = supportInfo.getId();
                if (issueId > 0) {
                    SdkInitializer.resumeAppComponents();
                    // This and the pending-question branch differ only in the tag passed:
                    // "fromIssue" here and "fromPendingQuestion" below.
                    SocialManager.getInstance().showPendingSession(SdkContext.getCurrentActivity(), issueId, "fromIssue");
                }
            }
        } else if (StringUtils.isEqual(PushMessage.ACTION_QUESTION_PENDING_DETAIL, action)) {
            PushMessage.SupportInfo supportInfo = customInfo.getSupportInfo();
            if (supportInfo != null) {
                int issueId = supportInfo.getId();
                if (issueId > 0) {
                    SdkInitializer.resumeAppComponents();
                    SocialManager.getInstance().showPendingSession(SdkContext.getCurrentActivity(), issueId, "fromPendingQuestion");
                }
            }
        } else {
            dispatchAction(PushActionResolver.resolveAction(action));
        }
    }

    /**
     * The action is dropped if it did not resolve or if no listener was set through
     * SocialNavigator.addListener(ActionListener).
     */
    private static void dispatchAction(EventAction action) {
        if (action == null || JsBridgeManager.getInstance().getActionListener() == null) {
            return;
        }
        SdkInitializer.resumeAppComponents();
        JsBridgeManager.getInstance().getActionListener().action(action);
    }
}
