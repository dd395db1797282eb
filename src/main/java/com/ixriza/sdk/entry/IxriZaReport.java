package com.ixriza.sdk.entry;

import android.os.Bundle;

import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.data.ReportChannel;
import com.ixriza.sdk.data.base.DataReporter;
import com.ixriza.sdk.data.base.UserSession;
import com.ixriza.sdk.data.util.AdjustTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The game's reporting entry points. Each call hands on to DataFacade (IxriZa report endpoints,
 * Firebase, Facebook, Adjust); events DataFacade has no method for go to the IxriZa, Firebase and
 * Facebook channels and to their Adjust event.
 */
public class IxriZaReport {

    public static void logEvent(String event, Map<String, String> params) {
        DataFacade.trackEventWithParams(event, params);
    }

    public static void logError(String errorName, String errorMsg) {
        DataFacade.trackEventWithValue(errorName, errorMsg);
    }

    public static void logClient(String eventName, Map<String, String> params) {
        DataFacade.trackEventToChannels(eventName, toBundle(params), ReportChannel.IXRIZA);
    }

    public static void reportFinishGuide() {
        DataFacade.trackTutorial(UserSession.getInstance().getGameUserId(), UserSession.getInstance().getServerId());
    }

    public static void reportLevelUp(String level) {
        DataFacade.trackLevelUp(level);
    }

    public static void reportStartCheckOut() {
        DataFacade.trackCheckout();
    }

    public static void reportCancelPay() {
        DataFacade.trackCancelPay();
    }

    public static void reportPay(String price) {
        DataFacade.trackPay(price);
    }

    public static void reportPurchase(String goodsAmount, String currency, Map<String, String> params) {
        DataFacade.trackPay(goodsAmount);
    }

    public static void reportJoinGroup() {
        DataFacade.trackJoinGroup();
    }

    public static void reportAlliance() {
        DataFacade.trackAlliance();
    }

    public static void reportGetGift() {
        DataFacade.trackGetGift();
    }

    public static void reportConsumerGold() {
        DataFacade.trackSpendCurrency();
    }

    public static void reportShare() {
        DataFacade.trackShare();
    }

    public static void reportPvp() {
        trackToAll("Pvp", null);
        AdjustTracker.trackPvp();
    }

    public static void reportEnterGameStore() {
        reportEnterGameStore(null);
    }

    public static void reportEnterGameStore(Map<String, String> params) {
        trackToAll("EnterGameStore", params);
        AdjustTracker.trackEnterGameStore();
    }

    public static void reportEnterGiftBagStore() {
        trackToAll("EnterGiftBagStore", null);
        AdjustTracker.trackEnterGiftBagStore();
    }

    public static void reportCustom(String event, Map<String, String> params, List<String> platforms) {
        report(event, params, platforms);
    }

    /**
     * platforms names the channels ("ixriza", "facebook", "firebase", any case); unknown names are
     * skipped.
     */
    public static void report(String event, Map<String, String> params, List<String> platforms) {
        List<ReportChannel> channels = new ArrayList<>();
        if (platforms != null) {
            for (String platform : platforms) {
                for (ReportChannel channel : ReportChannel.values()) {
                    if (channel.name().equals(String.valueOf(platform).toUpperCase(Locale.ENGLISH))) {
                        channels.add(channel);
                    }
                }
            }
        }
        DataFacade.trackEventToChannelList(event, toBundle(params), channels);
    }

    public static void getAdvertisingStrategy(OnAdvertisingStrategyListener listener) {
        fetchAdStrategy(null, listener);
    }

    /**
     * Asks the ad host for the strategy matching params and the device; nothing is asked without a
     * listener.
     */
    public static void fetchAdStrategy(Map<String, String> params, OnAdvertisingStrategyListener listener) {
        if (listener != null) {
            DataReporter.getInstance().fetchAdStrategy(params, listener);
        }
    }

    private static void trackToAll(String event, Map<String, String> params) {
        DataFacade.trackEventToChannels(event, toBundle(params), ReportChannel.IXRIZA, ReportChannel.FIREBASE,
                ReportChannel.FACEBOOK);
    }

    private static Bundle toBundle(Map<String, String> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }
}
