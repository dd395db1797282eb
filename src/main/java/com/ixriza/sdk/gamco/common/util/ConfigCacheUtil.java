/*
 * Stores and reads long, int, boolean and string values in the private "Config" preferences file,
 * prefixing every key with "Version" plus the app's version name so each app version keeps its own
 * values. Getters return 0, false or "" when the prefixed key has no value, which is also what a
 * new app version sees for values written by an older one.
 */
package com.ixriza.sdk.gamco.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.global.Global;

/**
 * 配置缓存，key按应用版本区分
 */

public class ConfigCacheUtil {

    private static final String CONFIG_SP_NAME = "Config";
    /**
     * Computed once, when the class loads, so Global.appContext must already be set by then. For
     * example, version name "2.1" and key "freq" give the stored key "Version2.1freq".
     */
    private static final String COMMON_KEY = "Version" + TelephoneUtil.getVersionName(Global.appContext);

    public static void putLong(String key, long updateTime) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk before the method returns; the
        // other setters here do the same.
        sp.edit().putLong(COMMON_KEY + key, updateTime).commit();
    }

    public static long getLong(String key) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
        return sp.getLong(COMMON_KEY + key, 0);
    }

    public static void putInt(String key, int frequency) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(COMMON_KEY + key, frequency).commit();
    }

    public static int getInt(String key) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
        return sp.getInt(COMMON_KEY + key, 0);
    }
    
    public static void putBoolean(String key, boolean value) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(COMMON_KEY + key, value).commit();
    }

    public static boolean getBoolean(String key) {
    	SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
    	return sp.getBoolean(COMMON_KEY + key, false);
    }
    
    public static void putString(String key, String value) {
        SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(COMMON_KEY + key, value).commit();
    }
    
    public static String getString(String key) {
    	SharedPreferences sp = Global.appContext.getSharedPreferences(CONFIG_SP_NAME, Context.MODE_PRIVATE);
    	return sp.getString(COMMON_KEY + key, "");
    }
}
