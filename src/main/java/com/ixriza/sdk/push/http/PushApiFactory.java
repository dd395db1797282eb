/*
 * Builds the Retrofit-backed PushApiService against the push server base URL, asking
 * RetrofitFactory again on each call.
 */
package com.ixriza.sdk.push.http;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.http.service.RetrofitFactory;

public class PushApiFactory {

    public static PushApiService createApiService() {
        return RetrofitFactory.getInstance()
                .createService(ServerUrls.pushUrl, PushApiService.class);
    }

}
