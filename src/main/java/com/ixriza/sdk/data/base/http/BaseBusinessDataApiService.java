/*
 * Retrofit declaration of the single report POST against ServerUrls.reportUrl, returning an
 * Observable of HttpResponse.
 */
package com.ixriza.sdk.data.base.http;

import com.ixriza.sdk.http.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface BaseBusinessDataApiService {
    @POST("report")
    Observable<HttpResponse> dateReport(@Body RequestBody info);

}
