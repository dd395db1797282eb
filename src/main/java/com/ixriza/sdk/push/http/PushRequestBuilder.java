/*
 * Adds a shared set of session, device and version fields to push request parameters before
 * building the OkHttp request body.
 */
package com.ixriza.sdk.push.http;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.network.RequestBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

class PushRequestBuilder {
    public static RequestBody buildRequestBody(Map<String, Object> params) {
        // clientversion here holds the SDK version, while buildCommonParams stores the app version
        // name under clientVersion. The two keys differ only in letter case. Both deviceid and
        // originalid are looked up again on every call.
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("clientversion", SdkVersion.getVersion());
        baseParams.put("sessionid", UserBridge.getSessionId());
        baseParams.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        baseParams.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        baseParams.put("gameversion",GameConfig.gameVersion);
        return RequestBuilder.buildRequest(baseParams, params);
    }
}
