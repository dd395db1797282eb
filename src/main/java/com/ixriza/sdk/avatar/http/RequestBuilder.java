/*
 * Builds avatar request bodies by merging fixed client and avatar version fields and the current
 * session, device, user and game user ids with the caller's parameters through
 * RequestBodies.createBody.
 */
package com.ixriza.sdk.avatar.http;

import com.ixriza.sdk.im.base.bridge.DataReporter;
import com.ixriza.sdk.im.base.bridge.DeviceInfo;
import com.ixriza.sdk.im.base.bridge.UserHelper;
import com.ixriza.sdk.im.base.http.RequestBodies;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class RequestBuilder {

    public static RequestBody buildRequestBody(Map<String, Object> params) {
        // The ids are read from the helpers on every call, so each body carries whatever values
        // they return at that moment.
        Map<String, Object> built = new HashMap<>();
        built.put("clientversion", "2.21.1");
        built.put("avatarversion", "2.21.1");
        built.put("sessionid", UserHelper.getSessionId());
        built.put("deviceid", DeviceInfo.getDeviceId());
        built.put("userId", UserHelper.getUserId());
        built.put("gameUserId", DataReporter.getGameUserId());

        return RequestBodies.createBody(built, params);
    }
}
