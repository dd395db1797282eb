/*
 * Retrofit interface for the safe-password service. Each method POSTs a caller-built RequestBody
 * to a path under safePass/ and returns an RxJava Observable of the shared HttpResponse wrapper,
 * so no request goes out until something subscribes. The field names and encoding of each body are
 * set by whoever builds it, not here.
 */
package com.ixriza.sdk.user.base.securitypwd.http;

import com.ixriza.sdk.http.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface SecurityPwdApiService {

    @POST("safePass/checkSafePassword")
    Observable<HttpResponse> checkSafePassword(@Body RequestBody body);

    @POST("safePass/isNeedSpCheck")
    Observable<HttpResponse> isNeedSpCheck(@Body RequestBody body);

    @POST("safePass/getUserSafePassStatus")
    Observable<HttpResponse> getUserSafePassStatus(@Body RequestBody body);

    @POST("safePass/getEmailVc")
    Observable<HttpResponse> getEmailVc(@Body RequestBody body);

    @POST("safePass/closeByEmailVc")
    Observable<HttpResponse> closeByEmailVc(@Body RequestBody body);

    @POST("safePass/closeBySafePass")
    Observable<HttpResponse> closeBySafePass(@Body RequestBody body);

    @POST("safePass/setUserSafePass")
    Observable<HttpResponse> setUserSafePass(@Body RequestBody body);

    @POST("safePass/modifySafePassword")
    Observable<HttpResponse> modifySafePassword(@Body RequestBody body);

}
