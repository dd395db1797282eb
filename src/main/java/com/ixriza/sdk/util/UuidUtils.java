/*
 * Gives a per-install random UUID. The first call generates one and saves it in private
 * SharedPreferences, and later calls return the saved value until the app data is cleared.
 */
package com.ixriza.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class UuidUtils {

    private static final String PREFS_NAME = "UUIDInfo";

    private static final String KEY_UUID = "UUID";

    public static String getUuid(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sharedPreferences.getString(KEY_UUID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid();
            // apply() writes asynchronously, and the new value is returned straight away.
            sharedPreferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    private static synchronized String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getUuidUpperCase(Context context) {
        return getUuid(context).toUpperCase();
    }
}
