package com.ixriza.sdk.user.email;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The email requests of the user center's passport service (ServerUrls.ucUrl + "passport/").
 */
public interface UserEmailApiService {
    @POST("passport/modifyPassword")
    Observable<SdkHttpResult> modifyPassword(@Body RequestBody body);

    @POST("passport/resetPassword")
    Observable<SdkHttpResult> resetPassword(@Body RequestBody body);

    @POST("passport/emailBind")
    Observable<SdkHttpResult> verify(@Body RequestBody body);

    @POST("passport/checkIdentifyId")
    Observable<SdkHttpResult> checkEmail(@Body RequestBody body);
}
