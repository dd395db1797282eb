/*
 * Builds the update request from the four game user fields, sends it through ApiClient, and runs
 * it with RequestManager with retry on. The caller's subscriber receives the result.
 */
package com.ixriza.sdk.appuser;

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

class GameUserUpdater {

    static void updateGameUser(String role, String avatar, String gameUserId, String serverId, HttpResultSubscriber subscriber) {
        // Null values are put into the map as they come; CommonRequest builds the request body
        // from this map.
        Map<String, Object> params = new HashMap<>();
        params.put("role", role);
        params.put("avatar", avatar);
        params.put("gameUserId", gameUserId);
        params.put("serverId", serverId);
        Observable<HttpResponse> observable = ApiClient.getInstance().updateGameUser(CommonRequest
                .buildDefaultRequest(params));
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);
        // The subscriber gets this cache config before the request starts, whatever options it was
        // built with.
        subscriber.setOptions(cacheConfig);
        RequestManager.getInstance().request(observable, retryConfig, subscriber);
    }

}
