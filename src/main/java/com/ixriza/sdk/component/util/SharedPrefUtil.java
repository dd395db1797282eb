package com.ixriza.sdk.component.util;

import android.content.Context;

import com.ixriza.sdk.base.util.PreferenceStore;

/**
 * Named SharedPreferences file; the name the newer SDK parts use for base.util.PreferenceStore.
 */
public class SharedPrefUtil extends PreferenceStore {

    public SharedPrefUtil(Context context, String name) {
        super(context, name);
    }
}
