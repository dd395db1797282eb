package com.ixriza.sdk.http;

import d.c.w;
import d.c.x;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

/**
 * Served through ApiServiceProvider by the shared, class-keyed RetrofitFactory cache.
 */
public interface SimpleApiService {
    @d.c.f
    Observable<HttpResponse> get(@x String url);

    @d.c.f
    @w
    Observable<ResponseBody> download(@x String url);
}
