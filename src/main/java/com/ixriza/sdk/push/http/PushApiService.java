/*
 * Declares the two POST endpoints of the push server, relative to PushApiFactory's base URL; each
 * takes a prebuilt body.
 */
package com.ixriza.sdk.push.http;

import com.ixriza.sdk.http.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushApiService {

    @POST("device/register")
    Observable<HttpResponse> registerDevice(@Body RequestBody data);

    @POST("message/open")
    Observable<HttpResponse> messageOpen(@Body RequestBody data);

}
