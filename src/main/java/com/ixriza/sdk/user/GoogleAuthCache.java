/*
 * A singleton flag records whether Google auth was refused. It is kept as a boolean under one key
 * in a PreferenceStore named BaseUserCache, and the setter and getter share that key.
 */
package com.ixriza.sdk.user;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.PreferenceStore;

public class GoogleAuthCache {

    private static String refusedKey = "GoogleAuthRefused";

    private PreferenceStore cache;

    public static GoogleAuthCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private GoogleAuthCache() {
        // SdkContext.getContext() is read only once, when the first getInstance call loads the
        // holder class.
        cache = new PreferenceStore(SdkContext.getContext(), "BaseUserCache");
    }

    public void setGoogleAuthRefused(boolean flag) {
        cache.putBoolean(refusedKey, flag);
    }

    public boolean isGoogleAuthRefused() {
        return cache.getBoolean(refusedKey);
    }

    private static class InstanceHolder {
        private static GoogleAuthCache INSTANCE = new GoogleAuthCache();
    }
}
