package com.ixriza.sdk.core.http;

import com.ixriza.sdk.base.network.CommonRequest;
import com.ixriza.sdk.base.network.RequestBuilder;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Request bodies of the newer SDK parts, built by base.network's request builders.
 */
public class SdkRequestBodyFactory {

    /**
     * The data with the SDK's common parameters (client version, session, device ids, game version).
     */
    public static RequestBody createRequestBody(Map<String, Object> data) {
        return CommonRequest.buildDefaultRequest(data);
    }

    /**
     * The data with the given common parameters, to which the SDK's own are added when withSdkParams is set.
     */
    public static RequestBody createRequestBody(Map<String, Object> commonParams, Map<String, Object> data, boolean withSdkParams) {
        return withSdkParams ? CommonRequest.buildRequestWithParams(commonParams, data)
                : RequestBuilder.buildRequest(commonParams, data);
    }
}
