/*
 * Declares the Retrofit endpoints for account login, registration and binding calls. Each method
 * POSTs a RequestBody that the caller builds to a path relative to the base URL set in
 * UserApiProvider, and returns the reply as an RxJava Observable of HttpResponse. With Retrofit's
 * RxJava adapter the request is sent only when the Observable is subscribed, so a caller that
 * never subscribes sends nothing.
 */
package com.ixriza.sdk.user.http;

import com.ixriza.sdk.http.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface UserApiService {
    @POST("user/loginFB")
    public Observable<HttpResponse> loginFB(@Body RequestBody body);

    /**
     * The bind calls use the visitor/ path instead of user/, unlike the login and register calls.
     */
    @POST("visitor/bindFB")
    public Observable<HttpResponse> bindFB(@Body RequestBody body);

    @POST("user/regFB")
    public Observable<HttpResponse> regFB(@Body RequestBody body);

    @POST("user/regGG")
    public Observable<HttpResponse> regGG(@Body RequestBody body);

    @POST("user/loginGG")
    public Observable<HttpResponse> loginGG(@Body RequestBody body);

    @POST("visitor/bindGG")
    public Observable<HttpResponse> bindGG(@Body RequestBody body);

    @POST("user/regGGOrBind")
    public Observable<HttpResponse> regGGOrBind(@Body RequestBody body);

    @POST("user/getFBAppFriends")
    public Observable<HttpResponse> getFBAppFriends(@Body RequestBody body);

    @POST("user/loginHW")
    public Observable<HttpResponse> loginHW(@Body RequestBody body);

    @POST("user/regHW")
    public Observable<HttpResponse> regHW(@Body RequestBody body);

    @POST("visitor/bindHW")
    public Observable<HttpResponse> bindHW(@Body RequestBody body);

    @POST("user/loginIG")
    public Observable<HttpResponse> loginIG(@Body RequestBody body);

    @POST("user/regIG")
    public Observable<HttpResponse> regIG(@Body RequestBody body);

    @POST("visitor/bindIG")
    public Observable<HttpResponse> bindIG(@Body RequestBody body);
}
