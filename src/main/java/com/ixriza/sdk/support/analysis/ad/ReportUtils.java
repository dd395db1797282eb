/*
 * Static helpers that turn one event key into calls on the AdWords remarketing, Facebook
 * app-events and Kochava SDKs, all through Global.appContext. The AdWords and Kochava helpers read
 * state that SDTrackSDK.trackInstall fills in; until it has run for those platforms they send
 * nothing. Each Facebook helper builds a new logger for every event.
 */
package com.ixriza.sdk.support.analysis.ad;

import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.ixriza.sdk.common.global.Global;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class ReportUtils {

    public static void adwords(String key) {
        Map<String, Object> map = new HashMap<>();
        map.put("action_type", key);
        // One remarketing hit per stored id: with two slots and one id registered, the null slot
        // fails the isEmpty check and one hit is sent.
        for (String conversionid : SDTrackSDK.conversionIds) {
            if (!TextUtils.isEmpty(conversionid))
                AdWordsRemarketingReporter.reportWithConversionId(Global.appContext, conversionid, map);
        }
    }

    public static void facebook(String key) {
        AppEventsLogger logger = AppEventsLogger.newLogger(Global.appContext);
        logger.logEvent(key);
    }

    public static void facebook(String key, Bundle bundle) {
        AppEventsLogger logger = AppEventsLogger.newLogger(Global.appContext);
        logger.logEvent(key, bundle);
    }

    public static void facebookPurchase(String price) {
        AppEventsLogger logger = AppEventsLogger.newLogger(Global.appContext);
        // The price passes through float, so "4.99" reaches BigDecimal as 4.989999771118164; the
        // currency is always USD.
        logger.logPurchase(BigDecimal.valueOf(Float.parseFloat(price)), Currency.getInstance("USD"));
    }

    public static void facebookAchievedLevel(String level) {
        AppEventsLogger logger = AppEventsLogger.newLogger(Global.appContext);
        Bundle params = new Bundle();
        params.putString("fb_mobile_level_achieved", level);
        logger.logEvent("fb_mobile_level_achieved", params);
    }

    public static void kochava(String key) {
        // Skipped until trackInstall with KOCHAVA has created the tracker.
        if (SDTrackSDK.kTracker != null)
            SDTrackSDK.kTracker.event(key, null);
    }

}
