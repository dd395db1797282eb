/*
 * Builds signed JSON request bodies. Each method gathers a common header map of client version,
 * session id, the two identifiers and the game version, then hands it with the caller's data map
 * to RequestBuilder.buildRequest, which encodes the data and signs the whole. The three methods
 * differ only in what they add to that header: nothing, a caller map merged last, or a source
 * string.
 */
package com.ixriza.sdk.base.network;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class CommonRequest {

    public static RequestBody buildDefaultRequest(Map<String, Object> dataMap) {
        Map<String, Object> baseMap = new HashMap<String, Object>();
        // getVersion can start SDK config loading when the version is still unset, so the first
        // request may run that initialisation on the calling thread.
        baseMap.put("clientversion", SdkVersion.getVersion());
        baseMap.put("sessionid", UserBridge.getSessionId());
        baseMap.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        baseMap.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        baseMap.put("gameversion", GameConfig.gameVersion);

        return RequestBuilder.buildRequest(baseMap, dataMap);
    }

    public static RequestBody buildRequestWithParams(Map<String, Object> baseParams, Map<String, Object> dataMap) {
        Map<String, Object> baseMap = new HashMap<String, Object>();
        baseMap.put("clientversion", SdkVersion.getVersion());
        baseMap.put("sessionid", UserBridge.getSessionId());
        baseMap.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        baseMap.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        baseMap.put("gameversion", GameConfig.gameVersion);
        // putAll runs after the defaults, so a caller key such as sessionid or gameversion
        // replaces the default value. A null or empty baseParams leaves the defaults unchanged.
        if(baseParams != null && !baseParams.isEmpty()) {
            baseMap.putAll(baseParams);
        }

        return RequestBuilder.buildRequest(baseMap, dataMap);
    }

    public static RequestBody buildRequestWithSource(Map<String, Object> dataMap, String from) {
        Map<String, Object> baseMap = new HashMap<String, Object>();
        baseMap.put("clientversion", SdkVersion.getVersion());
        // Only this variant adds a source key; its value goes into the signed header exactly as
        // passed.
        baseMap.put("source",from);
        baseMap.put("sessionid", UserBridge.getSessionId());
        baseMap.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        baseMap.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        baseMap.put("gameversion", GameConfig.gameVersion);

        return RequestBuilder.buildRequest(baseMap, dataMap);
    }
}
