/*
 * Translates Unity analytics calls into calls on the reporting SDK. Methods without parameters
 * forward directly. The others read fields from the JSON and turn nested parameters into a string
 * map, using JsonUtil for nested objects and Gson for JSON-encoded strings. Any failure is logged
 * at debug level and Unity is not told. Only the ad-strategy fetch answers asynchronously, on ID
 * 1800; every method returns null.
 */
package com.ixriza.sdk.unity.bridge;

import com.google.gson.Gson;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.component.util.JsonUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.entry.IxriZaReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IxriZaEventReportBridge {
       Object u3d_reportFinishGuide() {
        IxriZaReport.reportFinishGuide();
        return null;
    }

      Object u3d_reportLevel(JSONObject d) {
        try {
            // The level is read as an int and passed on as its decimal string, so {"level": 12} is
            // reported as "12".
            String level = String.valueOf(d.getInt("level"));
            IxriZaReport.reportLevelUp(level);
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }
        return null;
    }
      Object u3d_reportStartCheckout(){
        IxriZaReport.reportStartCheckOut();
        return null;
    }
      Object u3d_reportCancelPay(){
        IxriZaReport.reportCancelPay();
        return null;
    }
      Object u3d_reportPay(JSONObject d) {
        try {
            String productID = d.getString("purchase");
            IxriZaReport.reportPay(productID);
        } catch (Exception e) {
             LogUtil.d(e.getMessage());
        }
        return null;
    }

      Object u3d_reportJoinGroup() {
        IxriZaReport.reportJoinGroup();
        return null;
    }
      Object u3d_reportAlliance() {
        IxriZaReport.reportAlliance();
        return null;
    }
      Object u3d_reportPvp() {
        IxriZaReport.reportPvp();
        return null;
    }
      Object u3d_reportEnterGameStore() {
        IxriZaReport.reportEnterGameStore();
        return null;
    }

      /**
       * optJSONObject returns null when "parameters" is absent or not an object, and the following
       * toString then throws. The catch logs it, and no store event is sent.
       */
      Object u3d_reportEnterGameStore(JSONObject d) {
        try {
            Map<String,String> paramsMap=JsonUtil.jsonToMap(d.optJSONObject("parameters").toString());
            IxriZaReport.reportEnterGameStore(paramsMap);
        } catch (Exception e) {
             LogUtil.d(e.getMessage());
        }
        return null;
    }
      Object u3d_reportPurchase(JSONObject d) {
        try {
            String goodsAmount =d.getString("goodsAmount");
            String currency =d.getString("currency");
            // Here getJSONObject is used, so a missing "parameters" throws JSONException directly.
            // In every failure case the purchase is not reported.
            Map<String,String> paramsMap=JsonUtil.jsonToMap(d.getJSONObject("parameters").toString());
            IxriZaReport.reportPurchase(goodsAmount,currency,paramsMap);
        } catch (Exception e) {
             LogUtil.d(e.getMessage());
        }
        return null;
    }

      Object u3d_reportEnterGiftBagStore() {
        IxriZaReport.reportEnterGiftBagStore();
        return null;
    }

      Object u3d_reportGetGift() {
        IxriZaReport.reportGetGift();
        return null;
    }

      Object u3d_reportConsumerGold() {
        IxriZaReport.reportConsumerGold();
        return null;
    }

      Object u3d_reportShare() {
        IxriZaReport.reportShare();
        return null;
    }

      Object u3d_reportCustomEvent(JSONObject d) {
        try {
            String event = d.getString("eventName");
            String parameters = d.getString("parameters");
            JSONArray platforms = d.getJSONArray("platforms");
            // Here "parameters" arrives as a JSON-encoded string rather than a nested object, so
            // it is parsed with Gson instead of JsonUtil.
            Map<String,String> paramsMap = new Gson().fromJson(parameters, HashMap.class);
            List<String> platformsList = new ArrayList<>();
            for (int i=0;i<platforms.length();i++) {
                // Each platform entry is cast to String. A non-string element throws
                // ClassCastException, which the catch below handles, and the whole event is
                // dropped.
                platformsList.add((String) platforms.get(i));
            }
            IxriZaReport.report(event,paramsMap, platformsList);

        } catch (Exception e) {
             LogUtil.d(e.getMessage());
        }

        return null;
    }

      Object u3d_OMTReportEvent(JSONObject d) {
        try {
            String event = d.getString("eventName");
            String parameters = d.getString("parameters");
             // Uses the same string-encoded "parameters" as the custom event, without a platform
             // list.
             Map<String,String> paramsMap = new Gson().fromJson(parameters, HashMap.class);
            IxriZaReport.logEvent(event,paramsMap);
        } catch (Exception e) {
             LogUtil.d(e.getMessage());
        }
        return null;
    }

      Object u3d_OMTReportError(JSONObject d) {
        try {
            String event = d.getString("eventName");
            String message = d.getString("errorMsg");
            IxriZaReport.logError(event,message);

        } catch (Exception e) {
             LogUtil.d(e.getMessage());
        }

        return null;
    }

      Object u3d_OMTReportClient(JSONObject d) {
        try {
            String eventName = d.getString("eventName");
            String eventParameter = d.getString("eventParameter");
             // Client events read their map from "eventParameter" rather than "parameters".
             Map<String,String> parameterMap = new Gson().fromJson(eventParameter, HashMap.class);
            IxriZaReport.logClient(eventName,parameterMap);
        } catch (Exception e) {
             LogUtil.d(e.getMessage());
        }
        return null;
    }

    /**
     * Alias that delegates unchanged to u3d_fetchAdStrategy.
     */
    Object u3d_getAdvertisingStrategy(JSONObject d) {
        return u3d_fetchAdStrategy(d);
    }

    Object u3d_fetchAdStrategy(JSONObject d) {
        try {
            Map<String, String> paramsMap = null;
            // When "parameters" is absent, the SDK receives null rather than an empty map.
            if (d.has("parameters")) {
                paramsMap = JsonUtil.jsonToMap(d.optJSONObject("parameters").toString());
            }
            IxriZaReport.fetchAdStrategy(paramsMap, new OnAdvertisingStrategyListener() {
                @Override
                public void onAdvertisingStrategy(boolean isSuccess, boolean isMatch, JSONObject response) {
                    // Every strategy result goes to ID 1800 with isSuccess and isMatch. "response"
                    // is added only when the SDK supplies a non-null JSONObject, and it is
                    // converted to a map first.
                    HashMap<String, Object> adResponse = new HashMap();
                    adResponse.put("isSuccess", isSuccess);
                    adResponse.put("isMatch", isMatch);
                    if (response != null) {
                        adResponse.put("response", Util.convertToMap(response));
                    }
                    OneMTSDKUnityBridge.nativeCallbackUnity(1800, adResponse);
                }
            });
        } catch (Exception e) {
            LogUtil.d(e.getMessage());
        }

        return null;
    }

}
