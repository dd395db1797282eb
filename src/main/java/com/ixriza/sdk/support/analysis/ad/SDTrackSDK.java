/*
 * Starts install tracking for one analytics platform per trackInstall call and keeps the state
 * ReportUtils reads later: up to two AdWords conversion ids and the Kochava tracker. The first
 * string argument is the key or id given to the chosen platform; the second is read only for
 * GOOGLEADWORDS. Later AdWords and Kochava reports go nowhere until trackInstall has run for those
 * platforms.
 */
package com.ixriza.sdk.support.analysis.ad;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.kochava.android.tracker.Feature;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SimpleResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDTrackSDK {
    /**
     * Two fixed slots filled in order by addAdwordsId; unfilled slots stay null and
     * ReportUtils.adwords skips them.
     */
    public static String[] conversionIds = new String[2];
    protected static Feature kTracker;

    public static void trackInstall(PlatformType type, String confGoolgeAdwords, String conversionFormatGoolgeAdwords, Activity activity) {
        switch (type) {
            case APPSFLYER:
                AppsFlyerLib.setAppsFlyerKey(confGoolgeAdwords);
                AppsFlyerLib.sendTracking(activity.getApplicationContext());
                break;
            case KOCHAVA:
                //debug---create
                Feature.enableDebug(true);
                Feature.setErrorDebug(true);
                HashMap<String, Object> datamap = new HashMap<String, Object>();
                datamap.put("kochava_app_id", confGoolgeAdwords);
                // Kept in kTracker for ReportUtils.kochava; it is created before reportKochavaId,
                // which reads Feature.getKochavaDeviceId().
                kTracker = new Feature(activity, datamap);
                reportKochavaId();
                break;
            case FACEBOOK:
                AppEventsLogger.activateApp(activity, confGoolgeAdwords);
                break;
            case GOOGLEADWORDS:
                // Sends the install conversion with value "0.00", then records the id for later
                // remarketing hits.
                AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(), confGoolgeAdwords, conversionFormatGoolgeAdwords, "0.00", false);
                addAdwordsId(confGoolgeAdwords);
                break;
            default:
                break;
        }
    }

    private static void reportKochavaId() {
        try {
            Map<String, Object> kochavaMap = new HashMap<>();
            JSONObject object = new JSONObject();
            object.put("kochava", Feature.getKochavaDeviceId());
            kochavaMap.put("ext_deviceid", object);
            SdkResponseConfig config = new SdkResponseConfig(false);
            // The post is resent at most 3 times; a JSONException while building the body skips
            // the post entirely.
            config.setResend(true);
            config.setResendMaxCount(3);
            ApiHttpClient.getInstance().postForAd(HttpConstants.KOCHAVA_URL, kochavaMap, new SimpleResponseHandler("上报Kochava设备ID", config));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // stores the id in the first free slot; ignored once all slots are taken
    private static void addAdwordsId(String adid) {
        // A repeated id is stored again: registering the same id twice fills both slots, so each
        // adwords report then sends two hits for it.
        for (int i = 0; i < conversionIds.length; i++) {
            if (conversionIds[i] == null) {
                conversionIds[i] = adid;
                break;
            }
        }
    }
}
