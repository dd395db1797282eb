/*
 * Listens for Firebase instance-ID token refreshes, logs them, and asks the shared FcmTokenManager
 * to fetch a new token.
 */
package com.ixriza.push.firebase;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.ixriza.sdk.base.util.LogUtils;

public class InstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        LogUtils.logDebug("onTokenRefresh");
        FcmTokenManager.getInstance().refreshToken();
    }
}
