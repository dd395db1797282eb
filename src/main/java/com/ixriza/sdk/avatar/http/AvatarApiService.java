/*
 * Declares the Retrofit endpoints for avatar freeze status, multipart upload, submission and
 * reporting. Each call returns an RxJava Observable of HttpResponse, and AvatarApiFactory binds
 * the interface to ServerUrls.avatarUrl.
 */
package com.ixriza.sdk.avatar.http;

import com.ixriza.sdk.http.HttpResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The paths are relative and resolve against the base URL given to Retrofit.
 */
public interface AvatarApiService {
    // 获取冻结状态
    @POST("avatar/getFrozenTime")
    Observable<HttpResponse> getFrozenTime(@Body RequestBody requestBody);

    // 上传头像
    @Multipart
    @POST("avatar/upload")
    Observable<HttpResponse> uploadFile(@Part("request") RequestBody requestBody, @Part MultipartBody.Part filePart);

    // 提交头像
    @POST("avatar/submit")
    Observable<HttpResponse> submitAvatar(@Body RequestBody requestBody);

    // 举报头像
    @POST("avatar/report")
    Observable<HttpResponse> reportAvatar(@Body RequestBody requestBody);
}
