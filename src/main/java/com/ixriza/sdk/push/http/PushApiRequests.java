/*
 * Sends two push-related reports to the server: device token registration and message-open
 * tracking. Each public method checks its inputs and fills a parameter map. PushRequestBuilder
 * then wraps the map into a request body, PushApiFactory supplies the matching service call, and
 * RequestManager runs the observable with retry enabled and a no-op subscriber. Registration adds
 * many device, network and app fields gathered by buildCommonParams. The open report sends only
 * the user, device, token and message info.
 */
package com.ixriza.sdk.push.http;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.util.AppUtils;
import com.ixriza.sdk.base.util.DateUtils;
import com.ixriza.sdk.base.util.DeviceInfo;
import com.ixriza.sdk.base.util.NetworkUtils;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.http.callback.NoopHttpResultSubscriber;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.util.StringUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class PushApiRequests {

    /**
     * 上报设备token
     */
    public static void registerDeviceToken(String userId, String deviceToken) {
        // Both values are required; if either is empty, nothing is sent and no error is raised.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(deviceToken)) {
            return;
        }
        Map<String, Object> params = buildCommonParams(SdkContext.getContext());
        params.put("userid", userId);
        params.put("devicetoken", deviceToken);
        Observable<HttpResponse> observable = PushApiFactory.createApiService().registerDevice(PushRequestBuilder.buildRequestBody(params));
        // Registration enables retry and disables response caching through the subscriber's cache
        // config.
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);
        RequestManager.getInstance().request(observable, retryConfig, new NoopHttpResultSubscriber(cacheConfig));
    }

    /**
     * Collects device, network and app descriptors by calling the identifier and device helpers
     * directly. Each value is stored as returned, except the advertising id, which is normalised,
     * and the root flag, which is turned into a boolean.
     */
    private static Map<String, Object> buildCommonParams(Context context) {
        String packageName = context.getPackageName();
        String osVersion = DeviceInfo.getOsVersion();
        String deviceId = IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync();
        String adDeviceId = IxriZaIdentifier.getInstance(SdkContext.getContext()).getAdIdSync();
        // A null or empty advertising id becomes an empty string; otherwise it is upper-cased, so
        // "ab-12" is sent as "AB-12".
        if (TextUtils.isEmpty(adDeviceId)) {
            adDeviceId = "";
        } else {
            adDeviceId = adDeviceId.toUpperCase();
        }
        String imei = DeviceInfo.getImei(context);
        // The root check yields a string; only a value equal to "1" is sent as true in
        // isJailbreak, and every other value is sent as false.
        boolean isRoot = StringUtils.isEqual(DeviceInfo.isRooted(), "1");
        String mac = DeviceInfo.getWifiMacAddress(context);
        String deviceModel = DeviceInfo.getDeviceModel();
        String screenWidth = DeviceInfo.getScreenWidth(context);
        String screenHeight = DeviceInfo.getScreenHeight(context);
        String network = NetworkUtils.getNetworkType(context);
        String carrier = NetworkUtils.getCarrier(context);
        String channel = GameConfig.channel;
        String language = DeviceInfo.getLanguageCode();
        String sn = DeviceInfo.getSerialNumber(context);
        String timezone = DateUtils.getTimeZoneName();
        String sdkVersion = SdkVersion.getVersion();
        String clientVersion = AppUtils.getVersionName(context);
        String carrierName = NetworkUtils.getCarrierName(context);
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        params.put("adDeviceId", adDeviceId);
        params.put("network", network);
        params.put("channel", channel);
        params.put("mac", mac);
        params.put("imei", imei);
        params.put("screenWidth", screenWidth);
        params.put("screenHeight", screenHeight);
        params.put("deviceModel", deviceModel);
        params.put("bundleId", packageName);
        params.put("isJailbreak", isRoot);
        params.put("carrier", carrier);
        params.put("carrierName", carrierName);
        params.put("sn", sn);
        params.put("timezone", timezone);
        // Both flags are constants: location is always reported as not allowed and isTurnOn as
        // true, whatever the device state.
        params.put("isAllowLocation", false);
        params.put("isTurnOn", true);
        params.put("lang", language);
        params.put("clientVersion", clientVersion);
        params.put("sdkVersion", sdkVersion);
        params.put("osVersion", osVersion);
        return params;
    }

    /**
     * 上报消息打开
     */
    public static void reportMessageOpen(String deviceToken, String msgInfo) {
        // Only the message info is checked here; the device token is sent as given, even when it
        // is empty.
        if (StringUtils.isEmpty(msgInfo)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // This deviceid comes from getSdIdSync, while registration's common params use
        // getDeviceIdSync; PushRequestBuilder adds both values again under its own keys.
        String deviceId = IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync();
        // The user id is read from UserBridge at send time instead of being passed in by the
        // caller.
        params.put("userid", UserBridge.getUserId());
        params.put("deviceid", deviceId);
        params.put("devicetoken", deviceToken);
        params.put("msginfo", msgInfo);

        Observable<HttpResponse> observable = PushApiFactory.createApiService().messageOpen(PushRequestBuilder.buildRequestBody(params));
        RetryConfig retryConfig = new RetryConfig(true);
        // Retry is enabled as for registration, but this subscriber is built without a cache
        // config.
        RequestManager.getInstance().request(observable, retryConfig, new NoopHttpResultSubscriber());
    }

}
