package com.ixriza.sdk.h5.bridge.page;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.SocialWebLauncher;
import com.ixriza.sdk.WebHandlerFactory;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.util.UrlBuilder;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.SignUtils;
import com.ixriza.sdk.util.TimeUtils;

/**
 * The game's event-notice pages on its game support domain, opened for the game user and server
 * last reported (report is called on each GameCoreEvent). The query is signed like the lottery
 * page's: sign = SignUtils.sign(appid + sid + guid + time + appSecret).
 */
public class WebPageLauncher {
    private static volatile String gameUserId = "";
    private static volatile String serverId = "";

    public void report(String gameUserId, String serverId) {
        WebPageLauncher.gameUserId = gameUserId == null ? "" : gameUserId;
        WebPageLauncher.serverId = serverId == null ? "" : serverId;
    }

    public static String getUrl() {
        return buildUrl(UpdateChecker.getGameSupportDomain());
    }

    public static void openPost(Context context, String gameId, String postId, String url) throws Exception {
        String base = TextUtils.isEmpty(url) ? UpdateChecker.getGameSupportDomain() : url;
        String pageUrl = new UrlBuilder(buildUrl(base)).appendParam("gameid", gameId).appendParam("postid", postId).toString();
        SocialWebLauncher.openWebView(context, pageUrl, WebHandlerFactory.EVENT_NOTICE_TYPE);
    }

    private static String buildUrl(String base) {
        String time = TimeUtils.getUnixTimestamp();
        String sign = SignUtils.sign(GameConfig.appId + serverId + gameUserId + time + GameConfig.appSecret);
        return new UrlBuilder(base)
                .appendParam("lang", SdkContext.getLanguageCode())
                .appendParam("appid", GameConfig.appId)
                .appendParam("uid", UserBridge.getUserId())
                .appendParam("guid", gameUserId)
                .appendParam("sid", serverId)
                .appendParam("time", time)
                .appendParam("sign", sign)
                .toString();
    }
}
