/*
 * Static entry point of the data module. init reports an install, seeds the retention first-open
 * time, registers eight handlers as the DataModule group with ModuleManager, and subscribes a
 * receiver for game events. The track methods are thin forwards. Most go to the EventReporter
 * singleton, which fans events out to several analytics services. The map and string variants go
 * straight to DataReporter, and trackAttribution goes to AnalyticsRouter.
 */
package com.ixriza.sdk.data;

import android.app.Activity;
import android.os.Bundle;

import com.ixriza.sdk.data.base.DataReporter;
import com.ixriza.sdk.data.base.bridge.GetGamePlayerNameHandler;
import com.ixriza.sdk.data.base.bridge.GetGameUserIdHandler;
import com.ixriza.sdk.data.base.bridge.GetServerIdHandler;
import com.ixriza.sdk.data.base.bridge.LogEventHandler;
import com.ixriza.sdk.data.base.bridge.ReportEventHandler;
import com.ixriza.sdk.data.report.ReportLoginHandler;
import com.ixriza.sdk.data.report.ReportRegisterHandler;
import com.ixriza.sdk.data.report.ReportShareHandler;
import com.ixriza.sdk.data.util.AnalyticsRouter;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataFacade {

    /**
     * Call this once. Each call reports another install and registers another EventBus receiver,
     * so every later game event would be handled once more per extra call.
     */
    public static void init(Activity activity) {
        EventReporter.getInstance().trackInstall();
        // Runs before the receiver is registered, so the first-open time is in place before any
        // game event triggers a retention check.
        RetentionTracker.init(activity.getApplicationContext());
        registerDataModules();
        registerEventReceiver();
    }

    private static void registerEventReceiver() {
        // The instance registers itself with EventBus in its constructor, which keeps it alive. No
        // reference is kept here that could be used to unregister it.
        new UserInfoEventReceiver();
    }

    private static void registerDataModules() {
        ModuleGroup moduleGroup = new ModuleGroup("DataModule");
        moduleGroup.addHandler(new ReportLoginHandler());
        moduleGroup.addHandler(new ReportRegisterHandler());
        moduleGroup.addHandler(new LogEventHandler());
        moduleGroup.addHandler(new GetServerIdHandler());
        moduleGroup.addHandler(new GetGameUserIdHandler());
        moduleGroup.addHandler(new GetGamePlayerNameHandler());
        moduleGroup.addHandler(new ReportEventHandler());
        moduleGroup.addHandler(new ReportShareHandler());
        ModuleManager.getInstance().registerGroup(moduleGroup);
    }

    /**
     * Copies each entry into a JSONObject, and a null map yields an empty object. For example,
     * {level=5} becomes {"level":"5"}.
     */
    public static void trackEventWithParams(String eventName, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        JSONObject values = new JSONObject();
        // The try wraps the whole loop. A failed put stops copying the remaining entries, but the
        // event is still reported with the keys copied so far.
        try {
            for (String key : params.keySet()) {
                values.put(key, params.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DataReporter.getInstance().reportEvent3(eventName, values);
    }

    public static void trackEventWithValue(String eventName, String params) {
        DataReporter.getInstance().reportError2(eventName, params);
    }

    public static void trackAttribution(TrackerType trackerType, String key, String token, Activity activity) {
        AnalyticsRouter.activatePlatform(trackerType, key, token, activity);
    }

    public static void trackLoginDetails(String userId, String serverId, String level, String vipLevel) {
        // Goes to DataReporter.reportLaunch only, with no third-party trackers.
        EventReporter.getInstance().trackRaw(userId, serverId, level, vipLevel);
    }

    public static void trackInstall() {
        // This is the same call init makes, so using both reports the install twice.
        EventReporter.getInstance().trackInstall();
    }

    public static void trackRegister() {
        EventReporter.getInstance().trackRegister();
    }

    public static void trackCustom(String gameversion) {
        // The game version arrives in EventReporter.trackCustom, which hands it to
        // DataReporter.reportLogin2.
        EventReporter.getInstance().trackCustom(gameversion);
    }

    public static void trackOnline(String userId, String serverId, String level) {
        // UserInfoEventReceiver already calls the same method for each GameCoreEvent.
        EventReporter.getInstance().trackOnline(userId, serverId, level);
    }

    public static void trackLevelUp(String level) {
        EventReporter.getInstance().trackLevelUp(level);
    }

    public static void trackTutorial(String build, String hero) {
        // EventReporter treats build as the game user id and hero as the guide step.
        EventReporter.getInstance().trackTutorial(build, hero);
    }

    public static void trackCheckout() {
        EventReporter.getInstance().trackCheckout();
    }

    public static void trackCancelPay() {
        EventReporter.getInstance().trackCancelPay();
    }

    public static void trackPay(String price) {
        EventReporter.getInstance().trackPay(price);
    }

    public static void trackJoinGroup() {
        EventReporter.getInstance().trackJoinGroup();
    }

    public static void trackAlliance() {
        EventReporter.getInstance().trackAlliance();
    }

    public static void trackPostScore() {
        EventReporter.getInstance().trackPostScore();
    }

    public static void trackSelectContent() {
        EventReporter.getInstance().trackSelectContent();
    }

    public static void trackPresentOffer() {
        EventReporter.getInstance().trackPresentOffer();
    }

    public static void trackGetGift() {
        EventReporter.getInstance().trackGetGift();
    }

    public static void trackSpendCurrency() {
        EventReporter.getInstance().trackSpendCurrency();
    }

    public static void trackShare() {
        EventReporter.getInstance().trackShare();
    }

    /**
     * 上报自定义事件到 Facebook
     *
     * @param event  事件名称
     * @param extras 参数
     */
    public static void trackEventWithBundle(String event, Bundle extras) {
        // Goes to Facebook only, not to IxriZa, Firebase or Adjust.
        EventReporter.getInstance().trackWithBundle(event, extras);
    }

    /**
     * 上传事件到指定渠道
     *
     * @param event          事件名称
     * @param extras         参数
     * @param reportChannels 上报渠道
     */
    public static void trackEventToChannels(String event, Bundle extras, ReportChannel... reportChannels) {
        // EventReporter drops the event without any report when the event name is empty or no
        // channels are given.
        EventReporter.getInstance().trackToChannels(event, extras, reportChannels);
    }

    /**
     * 上传事件到指定渠道列表
     *
     * @param event          事件名称
     * @param extras         参数
     * @param reportChannels 上报渠道列表
     */
    public static void trackEventToChannelList(String event, Bundle extras, List<ReportChannel> reportChannels) {
        // Same routing as the varargs form; channels are sent in list order.
        EventReporter.getInstance().trackToChannelList(event, extras, reportChannels);
    }


    public interface ReportCallback {
        void onReport(String event);
    }
}
