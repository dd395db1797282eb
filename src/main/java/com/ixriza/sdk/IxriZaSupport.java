/*
 * Static entry points through which a game calls the SDK. Most methods hand off to a manager
 * singleton or a new helper object, and the class holds no state of its own. Events and errors go
 * to EventManager, attribution reports go to ReportManager, and achievements and the video overlay
 * go to GoogleApi. Lotteries go to LotteryManager after the purchase callback is stored in
 * CallbackManager. registerPush, onResume, onPause and onNewIntent first call checkPlayServices,
 * and they do nothing when it returns false; showForms turns a form link into a signed web view
 * URL.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.google.GoogleApi;
import com.ixriza.sdk.support.analysis.ReportManager;
import com.ixriza.sdk.support.analysis.ad.PlatformType;
import com.ixriza.sdk.support.analysis.ad.SDTrackSDK;
import com.ixriza.sdk.support.analysis.event.EventManager;
import com.ixriza.sdk.support.emulator.EmulatorCheckCallback;
import com.ixriza.sdk.support.emulator.EmulatorManager;
import com.ixriza.sdk.entry.SignedParams;
import com.ixriza.sdk.support.lottery.CallbackManager;
import com.ixriza.sdk.support.lottery.LotteryManager;
import com.ixriza.sdk.support.lottery.PurchaseCallback;
import com.ixriza.sdk.support.push.PushController;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IxriZaSupport {

    /**
     * A new EmulatorManager is created on every call and nothing is returned here, so any outcome
     * reaches the caller only through the given callback.
     */
    public static void checkEmulator(Context context, EmulatorCheckCallback callback){
        EmulatorManager emulatorManager = new EmulatorManager();
        emulatorManager.check(context, callback);
    }

    public static void showForms(Context context,String url) {
        // A link that doesn't start with the form base URL is silently ignored, and a null url
        // throws NullPointerException on this line.
        if(url.startsWith(HttpConstants.BASE_FORM_URL))
        {
            // The last "id=" parameter wins, and the value runs to the next "&" or the end:
            // "...&x=1&id=42&y=2" gives "42", "...&id=42" gives "42".
            int index = Math.max(url.lastIndexOf("?id="), url.lastIndexOf("&id=")) + 1;
            // The search for "&" starts at index, which points at "id=". For "...?id=7&a=1" it
            // stops at the "&" after 7, so the value is "7".
            int lastIndex = url.indexOf("&", index);
            String formId = lastIndex == -1 ? url.substring(index + "id=".length()) : url.substring(index + "id=".length(),lastIndex);

            // The form id is wrapped with entry "GameMail", the two-letter language, the current
            // time in milliseconds and the current account user id, and buildSignedQuery then
            // signs these fields.
            SignedParams formParameter = new SignedParams();
            formParameter.setEntry("GameMail");
            formParameter.setLang(GlobalManager.getInstance().getLanguageTwoDigits());
            formParameter.setTimestamp(System.currentTimeMillis());
            formParameter.setUserId(AccountManager.getInstance().getCurrentAccountUserId());
            formParameter.setId(formId);
            try {
                // formId is reused here to hold the full URL: the base form URL followed by the
                // signed query string.
                formId = HttpConstants.BASE_FORM_URL + formParameter.buildSignedQuery();
                SdkActivityManager.openWebViewActivity(context, formId);
            }catch (Exception e)
            {
                // A failure while signing or opening is only printed: no web view opens and the
                // caller is not told.
                e.printStackTrace();
            }

        }
    }

    public static void showLotteryView(Context context, String gameName,String gameUserId,String serverId, PurchaseCallback purchaseCallback) {

        try {
            // The purchase callback is stored before showLottery runs, so it is already in place
            // when the lottery opens.
            CallbackManager.getInstance().setPurchaseCallback(purchaseCallback);
            LotteryManager lotteryManager = new LotteryManager();
            lotteryManager.showLottery(context,gameName,gameUserId,serverId);
        }catch (Exception e)
        {
            e.printStackTrace();
            // Any exception from storing the callback or showing the lottery ends in a short
            // server-error toast instead of reaching the caller.
            ToastUtil.showToastShort(context, R.string.sdk_server_error_tooltip);
        }
    }

    /**
     * 记录事件
     * @param eventname
     * @param maps
     */
    public static void logEvent(String eventname, Map<String,String> maps){
        // A null map is reported as an event with an empty JSON object rather than being skipped.
        if (maps == null){
            maps = new HashMap<>();
        }

        JSONObject params = new JSONObject();
        try {
            // If put throws, the loop stops at that key. Keys already copied stay, and the event
            // is still reported with them.
            for(String key : maps.keySet()){
                params.put(key, maps.get(key));
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        EventManager.getInstance().reportEvent(eventname, params);
    }

    /**
     * 记录错误
     * @param errorname
     * @param errormsg
     */
    public static void logError(String errorname, String errormsg){
        EventManager.getInstance().reportError(errorname, errormsg);
    }

    /**
     * 解锁成就
     * @param achievementId 成就id
     */
    public static void unlockAchievement(String achievementId) {
        GoogleApi.getInstance().unlockAchievement(achievementId);
    }

    /**
     * 增量成就
     * @param achievementId 成就id
     * @param step 增加的步长
     */
    public static void incrementAchievement(String achievementId, int step) {
        GoogleApi.getInstance().incrementAchievement(achievementId, step);
    }

    /**
     * 成就是否可用
     * 没有连接到 google 服务账号系统，则成就默认不可用
     * @return boolean
     */
    public static boolean isAchievementUnlockable() {
        // Achievements count as usable only while the player is signed in through Google.
        return GoogleApi.getInstance().isLoginByGoogle();
    }

    /**
     * 查看成就
     */
    public static void viewAchievementInfo(){
        GoogleApi.getInstance().displayAchievement();
    }

    /**
     * 显示Google视频浮层
     */
    public static void showGoogleVideoOverlay(){
        GoogleApi.getInstance().showVideoOverlay();
    }

    /**
     * 广告初始化
     * @param activity
     */
    public static void initADs(PlatformType platformType, String firstKey, String secondKey, Activity activity){
        SDTrackSDK.trackInstall(platformType, firstKey, secondKey, activity);
    }

    /**
     * 广告激活上报
     */
    public static void reportActivation(){
        ReportManager.getInstance().reportActivation();
    }
    /**
     * 广告登录上报
     */
    public static void reportLogin(String userid){
        ReportManager.getInstance().reportLogin(userid);
    }

    /**
     * 广告注册上报
     */
    public static void reportRegister(){
        ReportManager.getInstance().reportRegister();
    }

    /**
     * 广告在线上报
     */
    public static void reportOnline(String gameuserid,String serverid,String internalVersion){
        ReportManager.getInstance().reportOnline(gameuserid,serverid,internalVersion);
    }

    /**
     * 上报新手完成
     * @param gameuserid
     * @param gameserverid
     */
    public static void reportFinishGuide(String gameuserid,String gameserverid){
        ReportManager.getInstance().reportFinishGuide(gameuserid,gameserverid);
    }

    /**
     * 广告支付上报
     * @param payAmount
     */
    public static void reportPay(String payAmount) {
        ReportManager.getInstance().reportPay(payAmount);
    }

    /**
     * 广告 城堡等级上报
     * @param castleLevel  城堡等级
     */
    public static void reportCastleLevel(String castleLevel) {
        ReportManager.getInstance().reportCastleLevel(castleLevel);
    }

    /**
     * 添加自定义的facebook事件监听
     * @param name
     * @param params
     */
    public static void reportFacebookEvent(String name, Bundle params) {
        ReportManager.getInstance().reportFacebookEvent(name, params);
    }


    /**
     * 注册推送服务
     * @param activity
     */
    public static void registerPush(Activity activity, String pwApplicationCode, String pwProjectId) {
        // Push is set up only when checkPlayServices returns true. Otherwise both codes are
        // ignored and the caller gets no signal.
        if (checkPlayServices(activity)) {
            PushController.getInstance().initPush(activity, pwApplicationCode, pwProjectId);
        }
    }

    private static boolean checkPlayServices(Activity activity) {
        boolean result = false;
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
            // SERVICE_VERSION_UPDATE_REQUIRED also counts as available, so push proceeds even when
            // Play services need an update; every other code, and any exception, gives false.
            if(resultCode == ConnectionResult.SUCCESS || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                result = true;
            } else {
                LogUtil.v("registerPush", "手机Google Service不可用, 不注册推送");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void onResume(Activity activity) {
        // Receivers registered here are unregistered in onPause under the same check, so the two
        // hooks are meant to follow the activity's own onResume and onPause.
        if (checkPlayServices(activity)) {
            PushController.getInstance().registerReceivers(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (checkPlayServices(activity)) {
            PushController.getInstance().unregisterReceivers(activity);
        }
    }

    public static void onNewIntent(Intent intent, Activity activity) {
        if (checkPlayServices(activity)) {
            // The new intent replaces the activity's intent before checkMessage reads it, so later
            // getIntent calls return it. When Play services are unavailable, even setIntent is
            // skipped.
            activity.setIntent(intent);
            PushController.getInstance().checkMessage(intent, activity);
        }
    }
}
