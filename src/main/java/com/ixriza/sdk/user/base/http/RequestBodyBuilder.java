/*
 * Builds request bodies that carry the common fields every user request sends (client version,
 * session id, two device identifiers and game version) alongside the caller's own params. Both
 * methods hand the common map and the params to RequestBuilder.buildRequest.
 */
package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.network.RequestBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.base.AccountManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestBodyBuilder {
    public static RequestBody buildBody(Map<String, Object> params) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientversion", SdkVersion.getVersion());
        // The session id is read from AccountManager each time a body is built, so it follows
        // whatever session is current at that moment.
        map.put("sessionid", AccountManager.getInstance().getSessionId());
        map.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        map.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        map.put("gameversion", GameConfig.gameVersion);

        return RequestBuilder.buildRequest(map, params);
    }

    /**
     * Same fields as buildBody, except the session id comes from the argument rather than from
     * AccountManager.
     */
    public static RequestBody buildBodyWithSession(Map<String, Object> params, String sessionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientversion", SdkVersion.getVersion());
        map.put("sessionid", sessionId);
        map.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        map.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        map.put("gameversion", GameConfig.gameVersion);

        return RequestBuilder.buildRequest(map, params);
    }
}
