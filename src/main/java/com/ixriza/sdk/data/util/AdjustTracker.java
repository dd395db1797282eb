/*
 * Starts the Adjust SDK from an asset-loaded AdjustSdkConfig and forwards game events to it as
 * Adjust event tokens. Separately, it reports the Adjust device id to the advertising server once.
 * init must run first: it loads the config, starts Adjust, hooks activity resume and pause, and
 * schedules reportRunnable. Every track method returns without action while config is null. The id
 * report is driven by reportRunnable on a static Handler and fed by the session-success callback;
 * it stops after a successful send or after the retry limit.
 */
package com.ixriza.sdk.data.util;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.gson.Gson;
import com.ixriza.sdk.base.config.BuildEnvironment;
import com.ixriza.sdk.base.config.BuildType;
import com.ixriza.sdk.base.module.PushBridge;
import com.ixriza.sdk.data.base.http.ApiServiceFactory;
import com.ixriza.sdk.data.base.http.ReportRequestBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.NoopHttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.util.StringUtils;

import io.reactivex.Observable;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Adjust事件统计接口
 */

public class AdjustTracker {

    /**
     * Null until init loads adjust_config.json; the track methods check this before reading
     * tokens.
     */
    private static AdjustSdkConfig config;

    /***
     * 上报Adjust设备标识
     */
    private static volatile boolean channelReported;
    /**
     * Adjust's device id, set by the session callback or pulled by reportRunnable from
     * Adjust.getAdid(); it stays empty until known.
     */
    private static volatile String adid = "";
    private static final int MAX_RETRY = 10;
    /**
     * Counts every run of reportRunnable, including runs posted by the session callback and by
     * failed sends. It is never reset, so once it passes MAX_RETRY every later run only removes
     * pending callbacks.
     */
    private static AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * that thread must have a Looper, such as the main thread. reportRunnable always runs on that
     * thread.
     */
    private static final Handler handler = new Handler();
    /**
     * Trace with no adid and no session callback: init posts the first run at 10 s, and each run
     * finds adid empty and reposts after another 10 s. Runs 1 to 10 poll Adjust, and the 11th run,
     * at about 110 s, only removes callbacks. Once channelReported is true, any run just removes
     * callbacks.
     */
    private static final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            int count = retryCount.incrementAndGet();
            if (!channelReported) {
                if (count <= MAX_RETRY) {
                    if (TextUtils.isEmpty(adid)) {
                        adid = Adjust.getAdid();
                    }
                    if (TextUtils.isEmpty(adid)) {
                        handler.postDelayed(reportRunnable, 10000);
                    } else {
                        // With an adid the runnable does not repost itself; the send's callbacks
                        // decide whether another run follows.
                        sendAdjustId();
                    }
                    return;
                }
            }
            handler.removeCallbacks(reportRunnable);
        }
    };

    /**
     * The adid is sent as {"adjust": adid} under ext_deviceid, merged into the device info JSON by
     * buildDefaultRequest and posted to reportChannel. Success marks the channel reported and
     * cancels pending runs. Failure schedules another run after 10 s, which counts toward
     * MAX_RETRY.
     */
    private static void sendAdjustId() {
        if (TextUtils.isEmpty(adid)) {
            handler.postDelayed(reportRunnable, 10000);
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            JSONObject json = new JSONObject();
            json.put("adjust", TextUtils.isEmpty(adid) ? "" : adid);
            params.put("ext_deviceid", json);
            CacheConfig cacheConfig = new CacheConfig(false);
            Observable<HttpResponse> observable = ApiServiceFactory.advertisingService()
                    .reportChannel(ReportRequestBuilder.buildDefaultRequest(params));
            RetryConfig retryConfig = new RetryConfig(true);
            RequestManager.getInstance().request(observable, retryConfig, new NoopHttpResultSubscriber(cacheConfig) {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    channelReported = true;
                    handler.removeCallbacks(reportRunnable);
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    handler.postDelayed(reportRunnable, 10000);
                }
            });
        } catch (Exception e) {
            // An exception while building the request is only logged, and this method schedules no
            // further run itself.
            e.printStackTrace();
        }
    }

    /**
     * If the asset is missing or unreadable, this throws a RuntimeException before Adjust is
     * started.
     */
    public static void init(Activity activity, String appToken) {
        Application application = activity.getApplication();
        // 读取配置
        try (InputStream stream = application.getAssets().open("adjust_config.json");
             InputStreamReader reader = new InputStreamReader(stream)) {
            config = new Gson().fromJson(reader, AdjustSdkConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("加载Adjust配置文件失败,请确认adjust_config.json文件在对应模块的/assets/目录下！！！");
        }
        // channelReported is reset but retryCount is not, so runs spent after an earlier init
        // count against the same limit.
        channelReported = false;
        //init
        String environment = BuildEnvironment.environment == BuildType.RELEASE ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
        AdjustConfig _config = new AdjustConfig(application, appToken, environment);
        _config.setAppSecret(config.appSecretId, config.appSecretInfo1, config.appSecretInfo2, config.appSecretInfo3, config.appSecretInfo4);
        // change the log level
        _config.setLogLevel(LogLevel.VERBOSE);
        // set up the deep links
        _config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            // Returning true for every link lets Adjust open each received deferred deep link.
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                return true;
            }
        });
        // set up the session tracking callback
        _config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
                // A session success with an adid stores it and runs reportRunnable at once instead
                // of waiting for the next 10 s poll. That run also increments retryCount.
                if (!TextUtils.isEmpty(adjustSessionSuccess.adid)) {
                    adid = adjustSessionSuccess.adid;
                    handler.post(reportRunnable);
                }
            }
        });

        Adjust.onCreate(_config);
        application.registerActivityLifecycleCallbacks(new AdjustActivityCallbacks());
        // If adding the fragment fails, for example after the activity has saved its state, the
        // error is logged and init continues.
        try {
            activity.getFragmentManager()
                    .beginTransaction()
                    .add(new AdjustFragment(), "adjust")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This first scheduled run starts the polling even if no session callback arrives.
        handler.postDelayed(reportRunnable, 10000);
    }

    /**
     * Shared by the simple track methods, each of which passes one config token.
     */
    private static void trackEvent(String eventToken) {
        if (StringUtils.isEmpty(eventToken)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    /**
     * Passes PushBridge's current token to Adjust with GameConfig.appContext; nothing here checks
     * for a missing token.
     */
    public static void sendPushToken() {
        Adjust.setPushToken(PushBridge.getPushToken(), GameConfig.appContext);
    }

    /**
     * 判定Adjust配置文件是否已加载
     * @return
     */
    private static boolean isConfigLoaded() {
        return config != null;
    }

    /**
     * 注册成功
     */
    public static void trackRegister() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenRegister);
    }

    /**
     * 登录
     */
    public static void trackLogin() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenLogin);
    }

    /**
     * 在线
     */
    public static void trackOnline() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenOnline);
    }

    /**
     * 完成新手引导
     */
    public static void trackFinishGuide() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenFinishGuide);
    }

    /**
     * 城堡升级
     * @param castleLevel
     */
    public static void trackCastleLevel(String castleLevel) {
        if (!isConfigLoaded()) {
            return;
        }
        // The generic castle token is sent for every level before the level-specific one is
        // chosen.
        trackEvent(config.tokenCastleLevel);
        // Only "3", "5", "6", "10", "11", "13", "15", "16", "19", "20", "25" and "30" pick a
        // token. For any other level, e.g. "4", levelToken stays null.
        String levelToken = null;
        switch (castleLevel) {
            case "3":
                levelToken = config.tokenCastleLevel3;
                break;
            case "5":
                levelToken = config.tokenCastleLevel5;
                break;
            case "6":
                levelToken = config.tokenCastleLevel6;
                break;
            case "10":
                levelToken = config.tokenCastleLevel10;
                break;
            case "11":
                levelToken = config.tokenCastleLevel11;
                break;
            case "13":
                levelToken = config.tokenCastleLevel13;
                break;
            case "15":
                levelToken = config.tokenCastleLevel15;
                break;
            case "16":
                levelToken = config.tokenCastleLevel16;
                break;
            case "19":
                levelToken = config.tokenCastleLevel19;
                break;
            case "20":
                levelToken = config.tokenCastleLevel20;
                break;
            case "25":
                levelToken = config.tokenCastleLevel25;
                break;
            case "30":
                levelToken = config.tokenCastleLevel30;
                break;
        }
        trackEvent(levelToken);
    }

    /**
     * 开始支付
     */
    public static void trackStartCheckOut() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenStartCheckOut);
    }

    /**
     * 中断支付
     */
    public static void trackCancelPay() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenCancelPay);
    }

    /**
     * 支付完成
     */
    public static void trackPay(String amount) {
        if (!isConfigLoaded()) {
            return;
        }
        String payToken = config.tokenPay;
        if (StringUtils.isEmpty(payToken)) {
            return;
        }
        // Revenue is parsed from amount and sent in USD, e.g. "4.99" gives 4.99. A null or
        // non-numeric amount is logged, and the event still goes out with revenue 0.
        double value = 0;
        try {
            value = Double.valueOf(amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdjustEvent event = new AdjustEvent(payToken);
        event.setRevenue(value, "USD");
        Adjust.trackEvent(event);
    }

    /**
     * 加入公会
     */
    public static void trackJoinGroup() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenJoinGroup);
    }

    /**
     * 加入联盟
     */
    public static void trackAlliance() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenAlliance);
    }

    /**
     * 留存率
     * @param day
     */
    public static void trackDayActive(int day) {
        if (!isConfigLoaded()) {
            return;
        }
        // Only days 2, 3 and 7 have tokens; any other day sends nothing.
        switch (day) {
            case 2:
                trackEvent(config.tokenDay2Active);
                break;
            case 3:
                trackEvent(config.tokenDay3Active);
                break;
            case 7:
                trackEvent(config.tokenDay7Active);
                break;
        }
    }

    /**
     * PVP
     */
    public static void trackPvp() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenPvp);
    }

    /**
     * 进入游戏商城
     */
    public static void trackEnterGameStore() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenEnterGameStore);
    }

    /**
     * 进入礼包商城
     */
    public static void trackEnterGiftBagStore() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenEnterGiftBagStore);
    }

    /**
     * 获得礼品
     */
    public static void trackGetGift() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenGetGift);
    }

    /**
     * 消费金币
     */
    public static void trackConsumeGold() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenConsumerGold);
    }

    /**
     * 分享成功
     */
    public static void trackShare() {
        if (!isConfigLoaded()) {
            return;
        }
        trackEvent(config.tokenShare);
    }

    /**
     * Forwards every activity's resume and pause to Adjust.onResume and Adjust.onPause, which
     * Adjust uses to track sessions; the other lifecycle events do nothing.
     */
    private static final class AdjustActivityCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

    }

}
