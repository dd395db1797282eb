/*
 * Gathers app, device, language, user and time values into LotteryParams. It opens the settings
 * lottery url, followed by the signed query, in the sdk webview under the lottery module type,
 * which ShareBridge also reports as its module. Any exception, such as one from encoding, goes to
 * the caller.
 */
package com.ixriza.sdk.jsbridge.lottery;

import android.content.Context;

import com.ixriza.sdk.SocialWebLauncher;
import com.ixriza.sdk.WebHandlerFactory;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.util.TimeUtils;

import java.net.URLEncoder;

public class LotteryLauncher {
    public static final String CHARSET_NAME = "UTF-8";

    public static void openLottery(Context context, String playerName, String platform, String sid,String codes) throws Exception {
        LotteryParams params = new LotteryParams();
        params.setAppId(GameConfig.appId);
        params.setDeviceId(IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        params.setLang(SdkContext.getLanguageCode());
        // The name is encoded here because LotteryParams appends values as they are.
        params.setPlayerName(URLEncoder.encode(playerName, CHARSET_NAME));
        params.setPlatform("android");
        params.setSid(sid);
        params.setTime(TimeUtils.getUnixTimestamp());
        params.setUid(UserBridge.getUserId());
        // The platform argument is sent as guid, while the platform field is always android.
        params.setGuid(platform);
        params.setCodes(codes);
        SocialWebLauncher.openWebView(context, UpdateChecker.getSettings().getLotteryUrl() + params.buildSignedQuery(), WebHandlerFactory.LOTTERY_TYPE);
    }

}
