/*
 * Opens the lottery web page for the current player and exposes openGameMall to its JavaScript
 * under the name "Lottery". showLottery fills LotteryParams from global, account and device state.
 * It appends the signed query to the configured lottery base URL and opens a web view, using this
 * instance as the bridge object. When the page calls openGameMall, the call is forwarded to
 * whichever PurchaseCallback is registered in CallbackManager.
 */
package com.ixriza.sdk.support.lottery;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.utils.TimeUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.config.ConfigManager;

import com.ixriza.sdk.jsbridge.lottery.LotteryParams;

import java.io.Serializable;
import java.net.URLEncoder;

public class LotteryManager implements Serializable {
    public static final String NAME_OBJECT_JAVA_SCRIPT = "Lottery";
    public static final String ENCODEING = "UTF-8";

    public void showLottery(Context context, String gameName, String gameUserId, String serverId) throws Exception {
        LotteryParams lotteryParameter = new LotteryParams();
        lotteryParameter.setAppId(GlobalManager.getInstance().getAppId());
        lotteryParameter.setDeviceId(OriginalIdManager.getInstance().getOriginalId());
        lotteryParameter.setLang(GlobalManager.getInstance().getLanguageTwoDigits());
        // Only the player name is URL-encoded here. A null gameName makes URLEncoder throw, and
        // the exception propagates out of showLottery.
        lotteryParameter.setPlayerName(URLEncoder.encode(gameName,"UTF-8"));
        lotteryParameter.setPlatform("android");
        lotteryParameter.setSid(serverId);
        lotteryParameter.setTime(TimeUtil.getCurrentTimeBySecond());
        lotteryParameter.setUid(AccountManager.getInstance().getCurrentAccountUserId());
        lotteryParameter.setGuid(gameUserId);

        String url = ConfigManager.getIntance().getSettings().getLotteryUrl()+ lotteryParameter.buildSignedQuery();
        SdkActivityManager.openWebViewActivity(context,url,NAME_OBJECT_JAVA_SCRIPT,this);
    }

    @JavascriptInterface
    public void openGameMall(){
        // When no callback is registered, the page's request is silently ignored.
        if (CallbackManager.getInstance().getPurchaseCallback()!=null) {
            CallbackManager.getInstance().getPurchaseCallback().purchaseAction();
        }
    }
}
