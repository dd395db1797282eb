package com.ixriza.sdk.web;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web pages' native local storage (localStorageSetItem/GetItem/RemoveItem): key/value pairs
 * kept in the app's preferences, so they outlive the page and the WebView's own storage.
 */
class LocalStorage {
    private static LocalStorage instance;
    private final SharedPreferences preferences;

    private LocalStorage(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("social_web_local_storage", Context.MODE_PRIVATE);
    }

    static synchronized LocalStorage getInstance(Context context) {
        if (instance == null) {
            instance = new LocalStorage(context);
        }
        return instance;
    }

    void setItem(String key, String item) {
        preferences.edit().putString(key, item).apply();
    }

    String getItem(String key) {
        return preferences.getString(key, null);
    }

    void removeItem(String key) {
        preferences.edit().remove(key).apply();
    }
}
