/*
 * Builds the three game-config HTTP calls through ApiClient and hands each one to RequestManager
 * with retry enabled. Only the config check adds parameters: the two update times under
 * settingsUpdateTime and gameInfoUpdateTime. The other two calls pass an empty map, so their body
 * is only what CommonRequest.buildDefaultRequest builds from it.
 */
package com.ixriza.sdk.gameconfig;

import com.ixriza.sdk.base.network.CommonRequest;
import com.ixriza.sdk.common.http.ApiClient;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Package-private, so only code in this package, such as UpdateChecker, can issue these requests.
 */
class UpdateRequests {

    static void requestGameInfo(HttpResultSubscriber subscriber) {
        Map<String, Object> map = new HashMap<>();

        Observable<HttpResponse> call = ApiClient.getInstance().getGameInfo(
                CommonRequest.buildDefaultRequest(map));

        RetryConfig retryConfig = new RetryConfig(true);
        // Caching is set off on the subscriber here, after the caller built its own CacheConfig,
        // so this is the last cache setting applied before the request.
        subscriber.setOptions(new CacheConfig(false));
        RequestManager.getInstance().request(call, retryConfig, subscriber);
    }

    static void requestGameConfig(String settingsUpdateTime, String gameInfoUpdateTime, HttpResultSubscriber subscriber) {
        Map<String, Object> map = new HashMap<>();
        map.put("settingsUpdateTime", settingsUpdateTime);
        map.put("gameInfoUpdateTime", gameInfoUpdateTime);

        Observable<HttpResponse> call = ApiClient.getInstance().getGameConfig(
                CommonRequest.buildDefaultRequest(map));

        RetryConfig retryConfig = new RetryConfig(true);
        // The same pattern as the other requests: retry on, caching off, and the subscriber
        // receives the result.
        subscriber.setOptions(new CacheConfig(false));
        RequestManager.getInstance().request(call, retryConfig, subscriber);
    }

    static void requestGameSettings(HttpResultSubscriber subscriber) {
        Map<String, Object> map = new HashMap<>();

        Observable<HttpResponse> call = ApiClient.getInstance().getGameSettings(
                CommonRequest.buildDefaultRequest(map));

        RetryConfig retryConfig = new RetryConfig(true);
        subscriber.setOptions(new CacheConfig(false));
        RequestManager.getInstance().request(call, retryConfig, subscriber);
    }
}
