/*
 * Serialises maps to JSON with Gson, with HTML escaping turned off, and computes a request
 * signature. To sign, the map is copied into a TreeMap ordered by key and serialised, the game
 * secret key is appended, and the result is hashed with DigestUtils.md5. Sorting makes the JSON,
 * and so the signature, the same whatever order the source map iterates in.
 */
package com.ixriza.sdk.base.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Map转JSON、排序，计算签名
 *
 */

public class JsonSigner {

    private static final String CHARSET = "utf-8";

    /**
     * map对象转json
     * @param params map
     * */
    public static String toJson2(Map<String, Object> params) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(params);

        return json;
    }

    /**
     * 计算签名
     * @param params 参数Map
     * */
    public static String sign(Map<String, Object> params) {
        String json = toJson2(sortByKey(params));

        String signBody = json + GameConfig.secretKey;

        return DigestUtils.md5(signBody);
    }

    /**
     * map 根据key排序
     * @param map 排序map
     * */
    public static Map<String, Object> sortByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            // Returns null rather than an empty map, so signing an empty map serialises null; Gson
            // writes that as the text null, and the hash then covers null followed by the secret.
            return null;
        }

        Map<String, Object> sortMap = new TreeMap<String, Object>(
                new KeyComparator());

        sortMap.putAll(map);

        return sortMap;
    }

    private static class KeyComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            return compareKeys(lhs, rhs);
        }

        public int compareKeys(String lhs, String rhs) {
            // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before lowercase
            // ones; for example Z comes before a.
            return lhs.compareTo(rhs);
        }
    }

    public static String urlEncodeJson(Map<String, Object> params) throws UnsupportedEncodingException {
        String json = toJson2(params);
        // URLEncoder applies form encoding, so a space in the JSON becomes + rather than %20.
        return URLEncoder.encode(json, CHARSET);
    }
}
