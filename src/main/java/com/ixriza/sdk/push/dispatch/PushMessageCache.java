/*
 * Keeps one string of push message info under a single key in a preference store named
 * "PushCache", shared through one instance created when the holder class is first used.
 */
package com.ixriza.sdk.push.dispatch;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.PreferenceStore;

public class PushMessageCache {

    private static String cacheKey = "PushMessageInfo";

    private PreferenceStore cache;

    public static PushMessageCache getInstance() {
        return PushMessageCache.InstanceHolder.INSTANCE;
    }

    private PushMessageCache() {
        cache = new PreferenceStore(SdkContext.getContext(), "PushCache");
    }

    public void save(String value) {
        cache.putString(cacheKey, value);
    }

    public String load() {
        return cache.getString(cacheKey);
    }

    /**
     * Clearing overwrites the key with an empty string rather than removing the entry.
     */
    public void clear() {
        save("");
    }

    private static class InstanceHolder {
        private static PushMessageCache INSTANCE = new PushMessageCache();
    }

}
