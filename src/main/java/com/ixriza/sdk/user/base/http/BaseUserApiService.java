/*
 * Declares the Retrofit POST endpoints of the user service: login by two paths, registration,
 * visitor registration, login and binding, password change and reset, email binding and email
 * codes, fetching and clearing the latest login, and user info. Every method takes a prebuilt
 * RequestBody, such as one from RequestBodyBuilder, and returns an Observable of the raw
 * HttpResponse, so parsing and error handling fall to whoever subscribes.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.http.HttpResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The relative paths resolve against the base URL given to RetrofitFactory, which UserApiServices
 * sets to ServerUrls.ucUrl.
 */
public interface BaseUserApiService {

    /**
     * 获取上次登录信息
     */
    @POST("user/getLatestLogin")
    Observable<HttpResponse> getLatestLogin(@Body RequestBody rb);

    /**
     * 登录
     */
    @POST("user/login")
    Observable<HttpResponse> userLogin(@Body RequestBody rb);

    /**
     * 登录
     */
    @POST("v3/core/login")
    Observable<HttpResponse> login(@Body RequestBody rb);

    /**
     * 注册
     */
    @POST("user/reg")
    Observable<HttpResponse> userReg(@Body RequestBody rb);

    /**
     * 匿名注册
     */
    @POST("visitor/reg")
    Observable<HttpResponse> visitorReg(@Body RequestBody rb);

    /**
     * 匿名登录
     */
    @POST("visitor/login")
    Observable<HttpResponse> visitorLogin(@Body RequestBody rb);

    /**
     * 匿名绑定
     */
    @POST("visitor/bind")
    Observable<HttpResponse> visitorBind(@Body RequestBody rb);

    /**
     * 修改登录密码
     */
    @POST("user/modifyPassword")
    Observable<HttpResponse> modifyPassword(@Body RequestBody rb);


    /**
     * 重置登录密码
     */
    @POST("user/resetPassword")
    Observable<HttpResponse> resetPassword(@Body RequestBody rb);

    /**
     * 绑定邮箱
     */
    @POST("user/emailBind")
    Observable<HttpResponse> emailBind(@Body RequestBody rb);

    /**
     * 清除上次登录信息
     */
    @POST("user/removeLatestLogin")
    Observable<HttpResponse> removeLatestLogin(@Body RequestBody rb);
    /**
     * 获取用户信息
     */
    @POST("user/getInfo")
    Observable<HttpResponse> getInfo(@Body RequestBody rb);

    /**
     * 获取邮箱验证码
     */
    @POST("user/getEmailVc")
    Observable<HttpResponse> getEmailVc(@Body RequestBody rb);
}
