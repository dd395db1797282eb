/*
 * Singleton that turns each game milestone into reports to the SDK's own DataReporter and,
 * depending on the event, to Firebase, Facebook and Adjust through their tracker helpers.
 * Fixed-name events go to DataReporter.report under REPORT_EVENT_NAME, with the event name as the
 * second argument. Which third-party trackers also receive an event differs by method. Retention
 * milestones arrive from RetentionTracker through a callback. The channel methods send a
 * caller-named event with a Bundle to the chosen ReportChannel values, each in its own try block.
 */
package com.ixriza.sdk.data;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.data.base.DataReporter;
import com.ixriza.sdk.data.util.AdjustTracker;
import com.ixriza.sdk.data.util.FacebookTracker;
import com.ixriza.sdk.data.util.FirebaseTracker;
import com.ixriza.sdk.gamecore.GameConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter {
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private EventReporter() {

    }

    /**
     * The holder class loads on the first call, so the instance is created lazily. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static EventReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Sent by trackInstall, to DataReporter only.
     */
    public static final String EVENT_INSTALL = "Install";

    /**
     * 注册事件
     */
    public static final String EVENT_REGISTER = "Register";

    /**
     * 登录事件
     */
    public static final String EVENT_LOGIN = "Login";

    /**
     * 在线事件
     */
    public static final String EVENT_ONLINE = "Online";

    /**
     * 新手引导事件
     */
    public static final String EVENT_TUTORIAL = "Tutorial";

    /**
     * 升级事件
     */
    public static final String EVENT_LEVEL_UP = "LevelUp";

    /**
     * 进入支付界面
     */
    public static final String EVENT_INITIATED_CHECKOUT = "InitiatedCheckout";

    /**
     * 取消支付事件
     */
    public static final String EVENT_CANCEL_PAY = "CancelPay";

    /**
     * 支付事件
     */
    public static final String EVENT_PAY = "Pay";

    /**
     * 加入组织事件
     */
    public static final String EVENT_JOIN_GROUP = "JoinGroup";

    /**
     * 联盟事件
     */
    public static final String EVENT_ALLIANCE = "Alliance";

    /**
     * 提交到排行榜
     */
    public static final String EVENT_POST_SCORE = "PostScore";

    /**
     * 选择内容
     */
    public static final String EVENT_SELECT_CONTENT = "SelectContent";

    /**
     * 展示商品
     */
    public static final String EVENT_PRESENT_OFFER = "PresentOffer";

    /**
     * 领取礼包
     */
    public static final String EVENT_GET_GIFT = "GetGift";

    /**
     * 消费虚拟货币
     */
    public static final String EVENT_SPEND_VIRTUAL_CURRENCY = "SpendVirtualCurrency";

    /**
     * 分享
     */
    public static final String EVENT_SHARE = "Share";

    /**
     * Day 2 Active
     */
    static final String EVENT_DAY2_ACTIVE = "Day2Active";
    /**
     * Passed with Day2Active to the retention callback and on to AdjustTracker.trackDayActive.
     * RetentionTracker compares against the literal 2 returned by DateUtils, not against this
     * constant.
     */
    public static final int DAY2_VALUE = 2;

    /**
     * Day 3 Active
     */
    static final String EVENT_DAY3_ACTIVE = "Day3Active";
    public static final int DAY3_VALUE = 3;

    /**
     * Day 7 Active
     */
    static final String EVENT_DAY7_ACTIVE = "Day7Active";
    public static final int DAY7_VALUE = 7;

    /**
     * 上报事件名称
     */
    public static final String REPORT_EVENT_NAME = "l_sdk_reportevent";

    /**
     * 上报玩家数据
     */
    public void trackRaw(String userId, String serverId, String level, String vipLevel) {
        // Player snapshot for DataReporter only; no other tracker sees it.
        DataReporter.getInstance().reportLaunch(userId, serverId, level, vipLevel);
    }

    /**
     * 上报激活事件
     */
    public void trackInstall() {
        // Two DataReporter calls and no third-party tracker: a dedicated activation report, then
        // the generic Install event.
        DataReporter.getInstance().reportActivate2();
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_INSTALL, null, null);
    }

    /**
     * 上报次日、三日、七日留存事件
     */
    void initReport(Context context) {
        // Fans out to IxriZa, Firebase, Facebook and Adjust. RetentionTracker sets the milestone
        // flag only after this returns, so an exception here leaves the milestone for a later
        // check.
        RetentionTracker.reportRetention(context, new RetentionTracker.RetentionCallback() {
            @Override
            public void onRetentionEvent(String event, int value) {
                // event is Day2Active, Day3Active or Day7Active, and value is the matching 2, 3 or
                // 7.
                LogUtils.logError("report:" + event);
                DataReporter.getInstance().report(REPORT_EVENT_NAME, event, null, null);
                FirebaseTracker.logEvent(event);
                FacebookTracker.logEvent2(event);
                // Adjust gets only the day number, not the event name.
                AdjustTracker.trackDayActive(value);
            }
        });
    }

    /**
     * 上报注册事件
     */
    public void trackRegister() {
        // One of the events that reach all four destinations.
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_REGISTER, null, null);
        FirebaseTracker.logEvent(EVENT_REGISTER);
        FacebookTracker.logEvent2(EVENT_REGISTER);
        AdjustTracker.trackRegister();
    }

    /**
     * 上报登录数据
     */
    public void trackCustom(String eventType) {
        // Only the login report is sent; DataFacade passes the game version as this argument.
        DataReporter.getInstance().reportLogin2(eventType);
    }

    /**
     * 上报在线事件
     */
    public void trackOnline(String userId, String serverId, String level) {
        // The SDK's own user id from UserBridge, reported alongside the game user id passed in.
        String trackingId = UserBridge.getUserId();
        DataReporter.getInstance().reportOnline2(userId, serverId, trackingId, GameConfig.gameVersion);
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_ONLINE, null, null);
        FirebaseTracker.logEvent(EVENT_ONLINE);
        FacebookTracker.logEvent2(EVENT_ONLINE);
        AdjustTracker.trackOnline();
    }

    /**
     * 上报新手引导事件
     */
    public void trackTutorial(String userId, String guide) {
        String trackId = UserBridge.getUserId();
        // Same pattern as online: a dedicated guide report carrying both user ids, then the
        // generic event and each tracker's tutorial-complete call.
        DataReporter.getInstance().reportGuide2(userId, guide, trackId);
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_TUTORIAL, null, null);
        FirebaseTracker.logTutorialComplete();
        FacebookTracker.logTutorialComplete();
        AdjustTracker.trackFinishGuide();
    }

    /**
     * 上报升级事件
     */
    public void trackLevelUp(String level) {
        Map<String, Object> map = new HashMap<>();
        // citylvl is the only parameter of the generic LevelUp event.
        map.put("citylvl", level);
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_LEVEL_UP, null, map);
        // A second event whose name embeds the level, so level 5 gives CastleLevelUp5 and each
        // level becomes its own event name. A null level gives CastleLevelUpnull.
        DataReporter.getInstance().report(REPORT_EVENT_NAME, "CastleLevelUp" + level, null, null);
        FirebaseTracker.logLevelUp(level);
        FacebookTracker.logLevelAchieved(level);
        AdjustTracker.trackCastleLevel(level);
    }

    /**
     * 上报进入支付界面事件
     */
    public void trackCheckout() {
        // Checkout has no Adjust call, unlike cancel and pay.
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_INITIATED_CHECKOUT, null, null);
        FirebaseTracker.logEvent(EVENT_INITIATED_CHECKOUT);
        FacebookTracker.logInitiatedCheckout();
    }

    /**
     * 上报取消支付事件
     */
    public void trackCancelPay() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_CANCEL_PAY, null, null);
        FirebaseTracker.logEvent(EVENT_CANCEL_PAY);
        FacebookTracker.logEvent2(EVENT_CANCEL_PAY);
        AdjustTracker.trackCancelPay();
    }

    /**
     * 上报支付事件
     */
    public void trackPay(String price) {
        Map<String, Object> map = new HashMap<>();
        // The price stays a string here and is passed as a string to every tracker.
        map.put("price", price);
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_PAY, null, map);
        FirebaseTracker.logPay(price);
        FacebookTracker.logPurchase2(price);
        AdjustTracker.trackPay(price);
    }

    /**
     * 上报加入组织事件
     */
    public void trackJoinGroup() {
        // Join group, alliance, post score, select content, present offer, get gift, spend
        // currency and share all skip Adjust; they reach only DataReporter, Firebase and Facebook.
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_JOIN_GROUP, null, null);
        FirebaseTracker.logJoinGroup();
        FacebookTracker.logEvent2(EVENT_JOIN_GROUP);
    }

    /**
     * 上报联盟事件
     */
    public void trackAlliance() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_ALLIANCE, null, null);
        FirebaseTracker.logEvent(EVENT_ALLIANCE);
        FacebookTracker.logEvent2(EVENT_ALLIANCE);
    }

    /**
     * 上报提交到排行榜事件
     */
    public void trackPostScore() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_POST_SCORE, null, null);
        FirebaseTracker.logEvent(EVENT_POST_SCORE);
        FacebookTracker.logEvent2(EVENT_POST_SCORE);
    }

    /**
     * 上报 SelectContent 事件
     */
    public void trackSelectContent() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_SELECT_CONTENT, null, null);
        FirebaseTracker.logSelectContent();
        FacebookTracker.logEvent2(EVENT_SELECT_CONTENT);
    }

    /**
     * 上报 PresentOffer 事件
     */
    public void trackPresentOffer() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_PRESENT_OFFER, null, null);
        FirebaseTracker.logPresentOffer();
        FacebookTracker.logEvent2(EVENT_PRESENT_OFFER);
    }

    /**
     * 上报领取礼包事件
     */
    public void trackGetGift() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_GET_GIFT, null, null);
        FirebaseTracker.logEvent(EVENT_GET_GIFT);
        FacebookTracker.logEvent2(EVENT_GET_GIFT);
    }

    /**
     * 上报消费虚拟货币事件
     */
    public void trackSpendCurrency() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_SPEND_VIRTUAL_CURRENCY, null, null);
        FirebaseTracker.logSpendCurrency();
        FacebookTracker.logEvent2(EVENT_SPEND_VIRTUAL_CURRENCY);
    }

    /**
     * 上报Share事件
     */
    public void trackShare() {
        DataReporter.getInstance().report(REPORT_EVENT_NAME, EVENT_SHARE, null, null);
        FirebaseTracker.logShare();
        FacebookTracker.logEvent2(EVENT_SHARE);
    }

    /**
     * 上报自定义事件到 Facebook
     *
     * @param event 事件名称
     * @param value 参数
     */
    public void trackWithBundle(String event, Bundle value) {
        // There is no try block here, unlike trackToChannel, so a tracker exception reaches the
        // caller.
        FacebookTracker.logEventWithBundle(event, value);
    }

    /**
     * 上传事件到指定渠道
     *
     * @param event          事件名称
     * @param value          参数
     * @param reportChannels 上报渠道
     */
    public void trackToChannelList(String event, Bundle value, List<ReportChannel> reportChannels) {
        if (reportChannels == null || reportChannels.size() == 0 || TextUtils.isEmpty(event)) {
            return;
        }
        // A null entry in the list matches no branch in trackToChannel and is skipped. Duplicate
        // entries send twice, so FIREBASE, FIREBASE logs two events.
        for (ReportChannel reportChannel : reportChannels) {
            trackToChannel(event, value, reportChannel);
        }
    }

    /**
     * 上传事件到指定渠道
     *
     * @param event       事件名称
     * @param value       参数
     * @param reportChannels 上报渠道，可多选
     */
    public void trackToChannels(String event, Bundle value, ReportChannel... reportChannels) {
        // A call with no channel arguments arrives as an empty array and returns here.
        if (reportChannels == null || reportChannels.length == 0 || TextUtils.isEmpty(event)) {
            return;
        }
        for (ReportChannel reportChannel : reportChannels) {
            trackToChannel(event, value, reportChannel);
        }
    }

    /**
     * Each channel is sent in its own try, so one failing tracker does not stop the rest. Adjust
     * is not a ReportChannel and never receives these events.
     */
    private void trackToChannel(String event, Bundle value, ReportChannel reportChannel) {
        try {
            if (reportChannel == ReportChannel.IXRIZA) {
                // IxriZa gets the Bundle through the three-argument report, unlike the fixed events
                // above, which pass a map.
                DataReporter.getInstance().report(REPORT_EVENT_NAME, event, value);
            } else if (reportChannel == ReportChannel.FACEBOOK) {
                FacebookTracker.logEventWithBundle(event, value);
            } else if (reportChannel == ReportChannel.FIREBASE) {
                FirebaseTracker.logEventWithBundle(event, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class InstanceHolder {
        /**
         * Created when the holder class is initialized, which happens on the first getInstance
         * call.
         */
        private static EventReporter INSTANCE = new EventReporter();
    }
}
