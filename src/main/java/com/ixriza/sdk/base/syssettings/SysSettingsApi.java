package com.ixriza.sdk.base.syssettings;

import com.ixriza.sdk.http.HttpResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The support host's settings endpoint.
 */
interface SysSettingsApi {
    @POST("sys/getSettings")
    Observable<HttpResponse> getSettings(@Body RequestBody body);
}
