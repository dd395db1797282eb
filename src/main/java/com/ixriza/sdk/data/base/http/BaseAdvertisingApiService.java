/*
 * Retrofit declaration of the report endpoints on the advertising server. Each method POSTs a
 * prepared RequestBody to one index.php action, with the relative path resolved against adUrl from
 * ApiServiceFactory. Each returns an Observable of HttpResponse, and nothing is sent until that
 * Observable is subscribed, as RequestManager.request does in AdjustTracker.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface BaseAdvertisingApiService {
    @POST("index.php?s=Report/launch")
    Observable<HttpResponse> reportLaunch(@Body RequestBody info);

    @POST("index.php?s=Report/activate")
    Observable<HttpResponse> reportActivate(@Body RequestBody info);

    @POST("index.php?s=Report/login")
    Observable<HttpResponse> reportLogin(@Body RequestBody info);

    @POST("index.php?s=Report/online")
    Observable<HttpResponse> reportOnline(@Body RequestBody info);

    @POST("index.php?s=Report/event")
    Observable<HttpResponse> reportEvent(@Body RequestBody info);

    @POST("index.php?s=Report/error")
    Observable<HttpResponse> reportError(@Body RequestBody info);

    @POST("index.php?s=Report/guide")
    Observable<HttpResponse> reportGuide(@Body RequestBody info);

    /**
     * AdjustTracker.sendAdjustId posts the Adjust adid here, merged into the device info body.
     */
    @POST("index.php?s=Report/channel")
    Observable<HttpResponse> reportChannel(@Body RequestBody info);

    @POST("index.php?s=Report/emulator")
    Observable<HttpResponse> reportEmulator(@Body RequestBody info);

    @POST("index.php?s=Report/sdk_report")
    Observable<HttpResponse> reportToBigData(@Body RequestBody info);

    /**
     * The advertising strategy matching the request. The path is named nowhere else: chosen from
     * the SDK's names (fetchAdStrategy) after the Report actions above.
     */
    @POST("index.php?s=Report/ad_strategy")
    Observable<HttpResponse> fetchAdStrategy(@Body RequestBody info);

}
