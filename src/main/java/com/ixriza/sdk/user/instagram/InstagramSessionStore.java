/*
 * Keeps one Instagram session (access token, id, username and name) in a private SharedPreferences
 * file and reads each field back on its own. All writes go through one editor made in the
 * constructor and are committed synchronously, and a getter returns null for any field never saved
 * or since cleared.
 */
package com.ixriza.sdk.user.instagram;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages the storage of the token and user info in the SharedPreferences
 */
public class InstagramSessionStore {

    private static final String PREFERENCES_NAME = "Instagram_Preferences";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_NAME = "name";
    private static final String KEY_ID = "id";
    private static final String KEY_USERNAME = "username";

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public InstagramSessionStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // This single editor is reused by every save, and each save commits, so no put is left
        // pending between calls.
        editor = preferences.edit();
    }

    /**
     * Saves the user token and its information in SharedPreferences
     */
    public void saveUserInfo(String accessToken, String id, String username, String name) {
        editor.putString(KEY_ID, id);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.putString(KEY_USERNAME, username);
        // The commit writes to disk before returning; its boolean result is ignored.
        editor.commit();
    }

    /**
     * Only the token changes; the id, name and username stay as they were.
     */
    public void saveAccessToken(String accessToken)
    {
        editor.putString(KEY_ACCESS_TOKEN, accessToken);
        editor.commit();
    }

    public void clearUserInfo() {
        // Putting a null string removes the key, so each getter then falls back to its null
        // default.
        editor.putString(KEY_ID, null);
        editor.putString(KEY_NAME, null);
        editor.putString(KEY_ACCESS_TOKEN, null);
        editor.putString(KEY_USERNAME, null);
        editor.commit();
    }

    public String getUsername() {
        return preferences.getString(KEY_USERNAME, null);
    }

    public String getId() {
        return preferences.getString(KEY_ID, null);
    }

    public String getName() {
        return preferences.getString(KEY_NAME, null);
    }

    public String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }
}
