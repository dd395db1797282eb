package com.ixriza.sdk.voice.rtvoice.agora.http;

import d.c.a_2;
import d.c.o;

import io.reactivex.Observable;

import okhttp3.ad;

/**
 * The body is an ad, the same type that AgoraRTVoiceHttpRequestManager.createRequestBody returns.
 */
public interface AgoraRTVoiceApiService {

    /**
     * 获取token
     * @param jsonObject
     * @return
     */
    @o(a = "rtvoice/getToken")
    Observable<AgoraRTVoiceHttpResult> getToken(@a_2 ad jsonObject);

}
