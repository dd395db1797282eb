/*
 * OkHttp interceptor that serves from the cache when offline and rewrites the response's
 * Cache-Control header according to connectivity.
 */
package com.ixriza.sdk.http.interceptor;

import android.text.TextUtils;

import com.ixriza.sdk.http.HttpConfig;
import com.ixriza.sdk.http.util.NetworkUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Without a network, the request is forced to the cache, so OkHttp answers with a cached
        // copy, or with a 504 response if nothing is cached.
        if (!NetworkUtil.isNetworkAvailable(HttpConfig.getAppContext())) {
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        // Connectivity is checked again after the call, so the result may differ from the first
        // check. When online, the request's own cache directive is copied onto the response.
        if (NetworkUtil.isNetworkAvailable(com.ixriza.sdk.http.HttpConfig.getAppContext())) {
            String cacheControl = request.cacheControl().toString();
            if (TextUtils.isEmpty(cacheControl)) {
                cacheControl = "public, max-age=" + 7200; // cache two hours
            }
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        } else {
            // 60 * 60 * 24 * 30 = 2,592,000 seconds, so a stale entry up to 30 days old stays
            // usable.
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 30)
                    .build();
        }
    }
}
