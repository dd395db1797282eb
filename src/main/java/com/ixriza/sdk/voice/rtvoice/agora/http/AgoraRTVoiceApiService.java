package com.ixriza.sdk.voice.rtvoice.agora.http;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The body is a RequestBody, the same type that AgoraRTVoiceHttpRequestManager.createRequestBody returns.
 */
public interface AgoraRTVoiceApiService {

    /**
     * 获取token
     * @param jsonObject
     * @return
     */
    @POST("rtvoice/getToken")
    Observable<SdkHttpResult> getToken(@Body RequestBody jsonObject);

}
