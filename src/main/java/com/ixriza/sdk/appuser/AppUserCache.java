/*
 * Keeps one JSON string per user id in a preference store named "AppUserCache", under keys of the
 * form "AppUser_" plus the id. A single instance is built lazily through the holder class.
 * AppUserManager writes the update reply here and reads it back by the current game user id.
 */
package com.ixriza.sdk.appuser;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.PreferenceStore;
import com.ixriza.sdk.util.StringUtils;

class AppUserCache {

    private PreferenceStore cache;

    private AppUserCache() {
        cache = new PreferenceStore(SdkContext.getContext(), "AppUserCache");
    }

    public static AppUserCache getInstance() {
        return Holder.INSTANCE;
    }

    private String buildUserKey(String userId) {
        return "AppUser_" + userId;
    }

    /**
     * An empty user id is ignored, so nothing is written. Loading does no such check and simply
     * looks up the built key.
     */
    public void saveAppUserValue(String userId, String json) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        cache.putString(buildUserKey(userId), json);
    }

    public String loadAppUserValue(String userId) {
        return cache.getString(buildUserKey(userId));
    }

    private static class Holder {
        private static AppUserCache INSTANCE = new AppUserCache();
    }

}
