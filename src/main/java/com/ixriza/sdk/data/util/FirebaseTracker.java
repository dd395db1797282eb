/*
 * Logs game events to Firebase Analytics through one static FirebaseAnalytics instance. init,
 * reached through AnalyticsRouter for the FIREBASE type, must run first. Until then analytics is
 * null and every log method returns without sending. Events use Firebase's predefined names where
 * one exists and literal custom names otherwise.
 */
package com.ixriza.sdk.data.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker {

    private static FirebaseAnalytics analytics;

    /**
     * Each call replaces the stored instance with the one for the given context.
     */
    public static void init(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /***
     * 记录自定义事件
     */
    public static void logEvent(String event) {
        if (analytics == null) {
            return;
        }
        analytics.logEvent(event, null);
    }

    public static void logEventWithBundle(String event, Bundle params) {
        if (analytics == null) {
            return;
        }
        analytics.logEvent(event, params);
    }

    /**
     * 完成新手教程
     */
    public static void logTutorialComplete() {
        if (analytics == null) {
            return;
        }
        analytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
    }

    /**
     * 城堡升级
     */
    public static void logLevelUp(String level) {
        if (analytics == null) {
            return;
        }
        // A level-up sends two events: LEVEL_UP with the level parameter, then a custom event
        // named from the level, e.g. "12" gives "CastleLevelUp12".
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.LEVEL, level);
        analytics.logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        analytics.logEvent("CastleLevelUp" + level, null);
    }

    /***
     * 付款完成
     */
    public static void logPay(String purchaseAmount) {
        if (analytics == null) {
            return;
        }
        // The value is parsed as a double and sent with currency USD under a custom "Pay" event. A
        // null or non-numeric amount is ignored without logging, so "abc" sends 0.0.
        Bundle params = new Bundle();
        double value = 0;
        try {
            value = Double.valueOf(purchaseAmount);
        } catch (Exception ignored) {
        }
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        analytics.logEvent("Pay", params);
    }

    /***
     * 加入公会
     */
    public static void logJoinGroup() {
        if (analytics == null) {
            return;
        }
        analytics.logEvent(FirebaseAnalytics.Event.JOIN_GROUP, null);
    }

    public static void logSelectContent() {
        if (analytics == null) {
            return;
        }
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, null);
    }

    public static void logPresentOffer() {
        if (analytics == null) {
            return;
        }
        analytics.logEvent("present_offer", null);
    }


    /***
     * 花费虚拟货币事件
     */
    public static void logSpendCurrency() {
        if (analytics == null) {
            return;
        }
        analytics.logEvent("spend_virtual_currency", null);
    }

    /***
     * 分享成功
     */
    public static void logShare() {
        if (analytics == null) {
            return;
        }
        analytics.logEvent(FirebaseAnalytics.Event.SHARE, null);
    }

}
