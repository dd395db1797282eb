/*
 * Builds a request signature by sorting the parameters by key, serializing them to JSON with Gson
 * without HTML escaping, appending the configured sign key and digesting the result. Sorting first
 * makes the same parameters give the same signature whatever order the caller's map iterates in.
 */
package com.ixriza.sdk.im.base.http;

import com.google.gson.GsonBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigner {
    private static final String CHARSET = "utf-8";

    private static class KeyComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareKeys((String) lhs, (String) rhs);
        }

        public int compareKeys(String key1, String key2) {
            // Plain String ordering by character value, so "B" sorts before "a".
            return key1.compareTo(key2);
        }
    }

    public static String toJson4(Map<String, Object> data) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(data);
    }

    public static String sign(Map<String, Object> params) {
        Map<String, Object> sortedParams = sortByKey(params);
        String paramsJson = toJson4(sortedParams);
        String source = paramsJson + GameConfig.signKey;
        return DigestUtils.digest(source);
    }

    public static Map<String, Object> sortByKey(Map<String, Object> map) {
        // Null or empty input yields null rather than an empty map.
        if (map == null || map.isEmpty()) {
            return null;
        }
        KeyComparator keyComparator = new KeyComparator();
        Map<String, Object> sortedMap = new TreeMap<>(keyComparator);
        sortedMap.putAll(map);
        return sortedMap;
    }

    /**
     * The whole JSON text is URL-encoded as UTF-8, not split into separate key=value pairs.
     */
    public static String urlEncode(Map<String, Object> data) throws UnsupportedEncodingException {
        String params = toJson4(data);
        return URLEncoder.encode(params, CHARSET);
    }

}
