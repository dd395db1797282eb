/*
 * Stores one long per user in the AvatarCache preferences, under a key built from the constructor
 * prefix and the current user id.
 */
package com.ixriza.sdk.avatar.common.cache;

import android.content.Context;

import com.ixriza.sdk.im.base.bridge.UserHelper;

public class UserAvatarCache extends SharedPrefsCache {

    @Override
    public void setModel(Object model) {
        // The model must be a non-null Long: another type throws ClassCastException, and null
        // fails on unboxing.
        saveValue((Long) model);
    }

    @Override
    public Object getModel() {
        return getValue();
    }

    private String keyPrefix;

    public UserAvatarCache(Context context, String prefix) {
        super(context);
        keyPrefix = prefix;
    }

    @Override
    public String getKey() {
        String userId = UserHelper.getUserId();
        // The key is rebuilt on every call, so a user switch moves reads and writes to a new slot;
        // prefix avatar and user 42 give avatar_42.
        return keyPrefix + "_" + userId;
    }

    public void saveValue(Long time) {
        getPreferences().edit().putLong(getKey(), time).apply();
    }

    public Long getValue() {
        // Returns 0 when nothing is stored for this user.
        return getPreferences().getLong(getKey(), 0l);
    }
}
