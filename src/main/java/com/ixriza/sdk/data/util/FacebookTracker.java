/*
 * Logs game events to Facebook App Events, creating a new AppEventsLogger for the SDK context on
 * every call. Some methods send Facebook's standard event names, others custom names built from
 * strings.
 */
package com.ixriza.sdk.data.util;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.ixriza.sdk.base.SdkContext;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookTracker {

    /**
     * 记录自定义事件
     *
     * @param event 事件名称，String类型
     */
    public static void logEvent2(String event) {
        AppEventsLogger logger = AppEventsLogger.newLogger(SdkContext.getContext());
        logger.logEvent(event);
    }

    public static void logEventWithBundle(String event, Bundle params) {
        AppEventsLogger logger = AppEventsLogger.newLogger(SdkContext.getContext());
        logger.logEvent(event, params);
    }

    /**
     * 完成新手教程
     */
    public static void logTutorialComplete() {
        AppEventsLogger logger = AppEventsLogger.newLogger(SdkContext.getContext());
        logger.logEvent("fb_mobile_tutorial_completion", null);
    }

    /**
     * 完城堡升级
     *
     * @param level
     */
    public static void logLevelAchieved(String level) {
        // A level-up sends two events: the standard level-achieved event with fb_level, then a
        // custom event named from the level, e.g. "5" gives "CastleLevelUp5".
        AppEventsLogger logger = AppEventsLogger.newLogger(SdkContext.getContext());

        Bundle params = new Bundle();
        params.putString("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", params);
        logger.logEvent("CastleLevelUp" + level);
    }

    /***
     * 开始付款
     */
    public static void logInitiatedCheckout() {
        AppEventsLogger logger = AppEventsLogger.newLogger(SdkContext.getContext());
        logger.logEvent("fb_mobile_initiated_checkout", null);
    }

    /**
     * The amount is parsed with Float.parseFloat and logged as a USD purchase.
     */
    public static void logPurchase2(String purchaseAmount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(SdkContext.getContext());
        logger.logPurchase(BigDecimal.valueOf(Float.parseFloat(purchaseAmount)), Currency.getInstance("USD"));
    }

}
