/*
 * Static helpers that open SDK web pages and register bridge listeners. Mail, home and post pages
 * are built from URLs and opened through SocialWebLauncher, WebPageLauncher or LotteryLauncher.
 * The addListener overloads store the action listener or JS session on the shared JsBridgeManager.
 */
package com.ixriza.sdk;

import android.content.Context;

import com.ixriza.sdk.base.event.ActionListener;
import com.ixriza.sdk.jsbridge.JsBridgeManager;
import com.ixriza.sdk.jsbridge.lottery.LotteryLauncher;
import com.ixriza.sdk.h5.bridge.page.JsSession;
import com.ixriza.sdk.h5.bridge.page.WebPageLauncher;
import com.ixriza.sdk.entry.EntryUrlHelper;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.util.ToastUtils;

public class SocialNavigator {

    public static void openMail(Context content, String mail) {
        // A null or empty mail becomes "" so appendSignedParams always gets a string, tagged
        // "GameMail".
        mail = StringUtils.isEmpty(mail) ? "" : mail;
        String url = EntryUrlHelper.appendSignedParams(mail, "GameMail");
        SocialWebLauncher.openWebView(content, url);
    }

    public static void addListener(ActionListener listener) {
        JsBridgeManager.getInstance().setActionListener(listener);
    }

    public static void openHome(Context content) {
        SocialWebLauncher.openWebView(content, WebPageLauncher.getUrl());
    }

    @Deprecated
    public static void openPost(Context context, String gameId, String postId, String url) {
        // Any failure is only printed, and the user sees nothing.
        try {
            WebPageLauncher.openPost(context, gameId, postId, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addListener(JsSession session) {
        JsBridgeManager.getInstance().setSession(session);
    }

    public static void openPostWithExtra(Context context, String gameId, String postId, String url) {
        openPostWithExtra(context, gameId, postId, url, null);
    }

    /**
     * isShead is passed through unchanged and is null from the four-argument overload. If opening
     * fails, a short server-error toast is shown.
     */
    public static void openPostWithExtra(Context context, String gameId, String postId, String url, String isShead) {

        try {
            LotteryLauncher.openLottery(context, gameId, postId, url, isShead);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(context, SdkResources.string.sdk_server_error_tooltip);
        }
    }
}
