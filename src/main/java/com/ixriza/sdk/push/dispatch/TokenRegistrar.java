/*
 * Registers the device's push token with the server for a user: it asks PushCore for a token and,
 * inside the callback, passes the user id and that token to PushApiRequests.
 */
package com.ixriza.sdk.push.dispatch;

import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.push.PushCore;
import com.ixriza.sdk.push.TokenCallback;
import com.ixriza.sdk.push.http.PushApiRequests;
import com.ixriza.sdk.util.StringUtils;

public class TokenRegistrar {

    public static void register(final String userId) {
        // Empty user ids are dropped before any token is requested.
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        PushCore.getInstance().requestToken(new TokenCallback() {
            @Override
            public void onResult(final String token) {
                LogUtils.logDebug("registerToken userId:" + userId + " token:" + token);
                PushApiRequests.registerDeviceToken(userId, token);
            }
        });
    }

}
