/*
 * Base for caches backed by one private SharedPreferences file named AvatarCache; subclasses read
 * and write it through getPreferences.
 */
package com.ixriza.sdk.avatar.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.im.base.component.a.ModelHolder;

public abstract class SharedPrefsCache<T> implements ModelHolder<T> {

    private static final String PREFS_NAME = "AvatarCache";
    private SharedPreferences preferences;

    public SharedPrefsCache(Context context) {

        // Every subclass opens this same file, so their keys must not collide.
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences getPreferences() {
        return preferences;
    }
}
