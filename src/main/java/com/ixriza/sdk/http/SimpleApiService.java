/*
 * Retrofit interface whose calls take a full URL on each request. download streams the body
 * instead of buffering it in memory.
 */
package com.ixriza.sdk.http;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface SimpleApiService {
    @GET
    Observable<HttpResponse> get(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> download(@Url String url);
}
