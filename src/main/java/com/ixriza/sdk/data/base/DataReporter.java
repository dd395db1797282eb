/*
 * Turns SDK lifecycle moments (launch, activation, login, online, guide completion, custom events,
 * errors, emulator detection) into parameter maps and sends each one through
 * ApiServiceFactory.advertisingService(). Most report methods build a map keyed by lowercase field
 * names and stamp it with TimeUtils.getUnixTimestamp() where a time field applies.
 * ReportRequestBuilder wraps the map, and the resulting Observable goes to send, which fires it
 * with retries on, caching off and a no-op subscriber. Only fetchAdStrategy hands a result back,
 * through its listener. The instance keeps no state of its own and reads or writes shared values
 * in GameConfig, UserSession and UserBridge.
 */
package com.ixriza.sdk.data.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.device.DeviceInfoProvider;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.data.base.http.ApiServiceFactory;
import com.ixriza.sdk.data.base.http.ReportRequestBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.callback.NoopHttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.util.TimeUtils;
import com.ixriza.sdk.util.UuidUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy singleton via the holder class: the JVM initializes InstanceHolder on the first getInstance
 * call, so construction happens once and needs no locking.
 */
public class DataReporter {

    public static DataReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final DataReporter INSTANCE = new DataReporter();
    }

    private DataReporter() {
    }


    /**
     * The timestamp is used as the caller gives it, not stamped here, and both maps go to
     * buildEventRequest unchanged; the Bundle overload passes null for afterRequest.
     */
    public void report(String name, String timeStamp, Map<String, Object> beforeRequest, Map<String, Object> afterRequest) {
        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportToBigData(
                ReportRequestBuilder.buildEventRequest(name, timeStamp, beforeRequest, afterRequest)
        );
        send(observable);
    }

    public void report(String name, String timeStamp, Bundle params) {
        Map<String,Object> map = new HashMap<>();
        // A null or empty Bundle yields an empty map rather than null, so beforeRequest is never
        // null on this path; values keep the types Bundle.get returns.
        if (params != null && params.size() > 0) {
            Set<String> keys = params.keySet();
            for (String key : keys) {
                map.put(key, params.get(key));
            }
        }
        report(name, timeStamp, map, null);
    }

    /**
     * Stores the app id and secret in GameConfig, where EventReporter reads both to fill and sign
     * its reports when each report task runs.
     */
    public void reportLaunch2(String appVersion, String appId, String appSecret, String channel) {
        GameConfig.appId = appId;
        GameConfig.appSecret = appSecret;
        Map<String, Object> params = new HashMap<>();
        params.put("launchtime", TimeUtils.getUnixTimestamp());
        params.put("channel", channel);
        params.put("launchid", DeviceInfoProvider.getInstance().getDeviceId(SdkContext.getContext()));
        params.put("appversion", appVersion);

        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportLaunch(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }

    /**
     * The player's details (user, server, level, VIP level) on the launch report.
     */
    public void reportLaunch(String userId, String serverId, String level, String vipLevel) {
        // Unlike reportLaunch2 this sends no channel or appversion and leaves GameConfig
        // untouched, though both go to the same reportLaunch endpoint.
        Map<String, Object> params = new HashMap<>();
        params.put("launchtime", TimeUtils.getUnixTimestamp());
        params.put("launchid", DeviceInfoProvider.getInstance().getDeviceId(SdkContext.getContext()));
        params.put("userid", userId);
        params.put("serverid", serverId);
        params.put("level", level);
        params.put("viplevel", vipLevel);
        send(ApiServiceFactory.advertisingService().reportLaunch(ReportRequestBuilder.buildDefaultRequest(params)));
    }

    public void reportActivate2() {
        Map<String, Object> params = new HashMap<>();
        // Only the activation time is added; the rest of the request comes from
        // buildDefaultRequest.
        params.put("activatetime", TimeUtils.getUnixTimestamp());

        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportActivate(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }

    public void reportLogin2(String userId) {
        // The uuid comes from UuidUtils in upper case, separate from the DeviceInfoProvider id the
        // launch reports send as launchid.
        String uuid = UuidUtils.getUuidUpperCase(SdkContext.getContext());
        Map<String, Object> params = new HashMap<>();
        params.put("logintime", TimeUtils.getUnixTimestamp());
        params.put("userid", userId);
        params.put("uuid", uuid);

        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportLogin(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }

    public void reportOnline2(String gameUserId, String serverId, String userId, String appVersion) {
        // The logintime key is reused here; all ids come from the caller, not from UserSession or
        // UserBridge as in reportEvent3.
        Map<String, Object> params = new HashMap<>();
        params.put("logintime", TimeUtils.getUnixTimestamp());
        params.put("userid", userId);
        params.put("serverid",serverId);
        params.put("gameuserid",gameUserId);
        params.put("appversion", appVersion);

        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportOnline(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }

    public void reportGuide2(String gameUserId, String serverId, String userId) {
        Map<String, Object> params = new HashMap<>();
        // The ids come from the caller as in reportOnline2; finishtime is the current time.
        params.put("finishtime", TimeUtils.getUnixTimestamp());
        params.put("userid", userId);
        params.put("serverid",serverId);
        params.put("gameuserid",gameUserId);

        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportGuide(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }


    public void reportEvent3(String eventName, JSONObject eventArgs) {
        // A null eventArgs becomes an empty object, so eventargs is sent as the string "{}" rather
        // than being left out.
        if (eventArgs == null) {
            eventArgs = new JSONObject();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("logtime", TimeUtils.getUnixTimestamp());
        params.put("eventname", eventName);
        // eventargs holds the JSON text, not a nested object: args {"lv":"3"} are sent as that
        // string.
        params.put("eventargs", eventArgs.toString());
        // userid and gameuserid are read at call time from UserBridge and UserSession and added
        // only when non-empty, so events sent while they are unset carry neither.
        String userId = UserBridge.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        String gameUserId = UserSession.getInstance().getGameUserId();
        if (!TextUtils.isEmpty(gameUserId)) {
            params.put("gameuserid", gameUserId);
        }
        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportEvent(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }

    public void reportEvent2(String eventName, Map<String, String> eventArgMap) {
        if (eventArgMap == null) {
            eventArgMap = new HashMap<>();
        }
        // Converts the string map to a JSONObject and delegates to reportEvent3; a null map gives
        // an empty object, and if a put throws, the keys already copied are kept and the event is
        // still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            Set<String> keys = eventArgMap.keySet();
            for (String key : keys) {
                jsonObject.put(key, eventArgMap.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reportEvent3(eventName, jsonObject);
    }

    public void reportError2(String errorName, String errorMsg) {
        // userid is added only when UserBridge has a non-empty one; unlike reportEvent3, no
        // gameuserid is attached.
        Map<String, Object> params = new HashMap<>();
        params.put("logtime", TimeUtils.getUnixTimestamp());
        params.put("errorname", errorName);
        params.put("errormsg", errorMsg);
        String userId = UserBridge.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }

        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportError(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }

    public void reportEmulator2() {
        // The parameter map is empty, so any field in this request comes from buildDefaultRequest.
        Map<String, Object> params = new HashMap<>();
        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().reportEmulator(
                ReportRequestBuilder.buildDefaultRequest(params)
        );
        send(observable);
    }

    /**
     * Sends params with the device snapshot of the other reports to the ad host; the listener hears
     * whether the request succeeded, whether a strategy matched ("ismatch") and the reply's body.
     */
    public void fetchAdStrategy(Map<String, String> params, final OnAdvertisingStrategyListener listener) {
        Map<String, Object> map = new HashMap<>();
        // A null params map is sent as an empty one.
        if (params != null) {
            map.putAll(params);
        }
        Observable<HttpResponse> observable = ApiServiceFactory.advertisingService().fetchAdStrategy(
                ReportRequestBuilder.buildDefaultRequest(map)
        );
        // Unlike send, no RetryConfig is passed, and the subscriber forwards the outcome to the
        // listener.
        RequestManager.getInstance().request(observable, new HttpResultSubscriber(new CacheConfig(false)) {
            @Override
            public void onSuccess(String rspData) {
                try {
                    JSONObject body = new JSONObject(rspData);
                    // optBoolean gives false when ismatch is absent.
                    listener.onAdvertisingStrategy(true, body.optBoolean("ismatch"), body);
                } catch (JSONException e) {
                    // A body that isn't valid JSON is routed to onFailure, so the listener gets
                    // (false, false, null) just as for a request failure.
                    onFailure(e);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                listener.onAdvertisingStrategy(false, false, null);
            }
        });
    }

    /**
     * Every report method here ends in this call: retries on, cache off, and the response goes to
     * a NoopHttpResultSubscriber, so callers receive no outcome.
     */
    private void send(Observable<HttpResponse> observable) {
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);
        RequestManager.getInstance()
                .request(observable, retryConfig, new NoopHttpResultSubscriber(cacheConfig));
    }
}
