/*
 * Obtains Firebase Cloud Messaging tokens for the SDK's token provider as one shared instance.
 * setTags stores the first tag in token2 and triggers refreshToken. requestToken later uses that
 * value to ask Firebase for a token, and isEnabled depends on Google Play services being
 * available.
 */
package com.ixriza.push.firebase;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixriza.sdk.push.provider.BaseTokenProvider;
import com.ixriza.sdk.push.playservices.PlayServicesChecker;

/**
 * 该类用于请求FCM token
 */
public class FcmTokenManager extends BaseTokenProvider{

    private String token2;

    private static class TokenHolder {
        /**
         * Built when TokenHolder is first touched, so the instance is created lazily and JVM class
         * initialisation makes creation thread-safe.
         */
        private static FcmTokenManager INSTANCE = new FcmTokenManager();
    }

    public static FcmTokenManager getInstance() {
        return TokenHolder.INSTANCE;
    }

    private FcmTokenManager() {
    }

    @Override
    public void setTags(String... tags) {
        if (tags != null && tags.length > 0) {
            // Only the first tag is kept. A null or empty array leaves the earlier value in place,
            // but refreshToken still runs.
            token2 = tags[0];
        }
        refreshToken();
    }

    @Override
    protected String requestToken() throws Exception {
        // Until setTags supplies a value, no Firebase call is made and an empty token is returned.
        // Otherwise token2 is passed as the authorized entity with scope "FCM".
        if (TextUtils.isEmpty(token2)) {
            return "";
        }
        return FirebaseInstanceId.getInstance().getToken(token2, "FCM");
    }

    @Override
    public boolean isEnabled() {
        return PlayServicesChecker.isAvailable(context);
    }
}
