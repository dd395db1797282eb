package com.ixriza.sdk.user.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Carries the email accounts the version-2 user SDK saved (preferences "UserCache": each address
 * mapped to "<userId>IxriZa<sessionId>", and the account list under "UserList") over to the
 * passport's preferences ("SdkEmail"), once; what the passport already holds stays.
 */
public class Version2SdkUserSpUpdateHelper {

    private static final String OLD_SP_NAME = "UserCache";
    private static final String NEW_SP_NAME = "SdkEmail";
    private static final String KEY_USER_LIST = "UserList";
    private static final String KEY_UPDATED = "Version2SpUpdated";
    private static final String SESSION_SEPARATOR = "IxriZa";

    public static void check(Context context) {
        SharedPreferences target = context.getSharedPreferences(NEW_SP_NAME, Context.MODE_PRIVATE);
        if (target.getBoolean(KEY_UPDATED, false)) {
            return;
        }
        SharedPreferences source = context.getSharedPreferences(OLD_SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = target.edit();
        for (Map.Entry<String, ?> entry : source.getAll().entrySet()) {
            Object value = entry.getValue();
            boolean session = value instanceof String && ((String) value).contains(SESSION_SEPARATOR);
            if ((session || KEY_USER_LIST.equals(entry.getKey())) && !target.contains(entry.getKey())) {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.putBoolean(KEY_UPDATED, true).apply();
    }
}
