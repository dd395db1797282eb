/*
 * Keeps request bodies in the private SharedPreferences file "ixriza_operating", keyed by a string
 * that also carries the URL, and resends them one at a time. The singleton is created on the first
 * getInstance call and copies the file into a static map at that moment. loopCache works through
 * that snapshot, while addCache and removeCache write the file directly.
 */
package com.ixriza.sdk.common.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.Global;

import java.util.Iterator;
import java.util.Map;

/**
 * 缓存管理
 */

public class HttpCacheManager {
    private static final String TAG = "Advertising";

    private static final String PREFERENCES_NAME = "ixriza_operating";

    /**
     * Filled once by the constructor; entries added later reach the file but not this map, and it
     * becomes null once loopCache finds it empty.
     */
    private static Map<String, ?> failDataMaps;

    private HttpCacheManager(){
        failDataMaps = getAllCache();
        LogUtil.v("Advertising", "读取数据上报缓存,共有" + failDataMaps.size() + "条缓存数据:");
        Iterator keyIterator = failDataMaps.keySet().iterator();
        String key;
        while (keyIterator.hasNext()){
            key = (String) keyIterator.next();
            LogUtil.v("Advertising", "数据条目: Key=" + key + ", value=" + failDataMaps.get(key));
        }
    }

    public static HttpCacheManager getInstance(){
        return SingleTonHolder.instance;
    }

    /**
     * 循环缓存文件发送
     */
    public void loopCache(){
        // Each call sends one entry, and the handler's onFinish calls loopCache again, so entries
        // go out one after another until the snapshot is empty.
        if (failDataMaps != null && !failDataMaps.isEmpty()){
            Iterator cacheIterator = failDataMaps.keySet().iterator();
            if (cacheIterator.hasNext()) {
                String key = (String) cacheIterator.next();
                // Taking the entry out of the snapshot first means it is not picked again,
                // whatever the result; the file entry is not touched here.
                String reqData = (String) failDataMaps.remove(key);
                // The URL is the text between the first and second '&' of the key: key "a&b&c"
                // gives "b", and a key with no '&' throws.
                String url = key.split("&")[1];
                ApiHttpClient.getInstance().resend(key, url, reqData, new OneTimeResendHandler("缓存报文重发"){
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loopCache();
                    }
                });
            } else {
                LogUtil.v(TAG, "缓存数据已全部尝试重新发送");
            }
        } else {
            // From here on later calls do nothing, because only the constructor fills the
            // snapshot.
            failDataMaps = null;
        }
    }


    /**
     * 添加缓存数据
     */
    public static void addCache(String key, String reqData){
        SharedPreferences spf = Global.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // A later addCache with the same key replaces the stored body; apply writes to disk in the
        // background.
        editor.putString(key, reqData);
        editor.apply();
        LogUtil.v(TAG, "添加缓存Key:" + key + ",Value:" + reqData);
    }

    /**
     * 删除一条缓存
     */
    public static void removeCache(String key){
        // Null or empty keys, and keys not in the file, are ignored.
        if (!TextUtils.isEmpty(key)){
            SharedPreferences spf = Global.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            if (spf.contains(key)) {
                SharedPreferences.Editor editor = spf.edit();
                editor.remove(key);
                editor.apply();
                LogUtil.v(TAG, "删除缓存Key:" + key);
            }
        }
    }

    /**
     * 获取所有缓存数据
     */
    public static Map<String, ?> getAllCache(){
        SharedPreferences spf = Global.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return spf.getAll();
    }

    private static class SingleTonHolder {
        /**
         * The holder delays construction, and with it the file read, until getInstance first runs;
         * class initialization makes this happen once even across threads.
         */
        private static HttpCacheManager instance = new HttpCacheManager();
    }
}
