package com.ixriza.sdk.common.http;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.base.utils.EncryptUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.support.analysis.event.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class.
 */
public class SdkHttpUtils {
    private static final String UTF8 = "utf-8";

    public static String getUAString() {
        if (GlobalManager.getInstance().getGameMainActivity() == null) {
            return null;
        }
        WebView webview = new WebView(GlobalManager.getInstance().getGameMainActivity());
        webview.layout(0, 0, 0, 0);
        WebSettings settings = webview.getSettings();
        return settings.getUserAgentString();
    }

    public static String sortMapToJson(Map<String, Object> businessMap) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(businessMap);
    }

    public static String generateSign(Map<String, Object> businessMap) throws NoSuchAlgorithmException {
        Map<String, Object> resultMap = sortMapByKey(businessMap);
        return EncryptUtil.md5(sortMapToJson(resultMap) + GlobalManager.getInstance().getAppKey());
    }

    /**
     * Returns a copy of the map ordered by key, or null if the map is null or empty.
     *
     * @param map map to sort.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());
        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * Orders map keys by natural string order.
     */
    private static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(final String str1, final String str2) {
            return str1.compareTo(str2);
        }
    }

    /**
     * URLEncode.Encode the submitted data, the submitted data is in JSON format
     *
     * @param businessMap data to be submitted
     * @return json string encoded by utf-8
     * @throws UnsupportedEncodingException Exception is encoded and decoded using unsupported encoding.
     */
    public static String encode(Map<String, Object> businessMap) throws UnsupportedEncodingException {
        return URLEncoder.encode(SdkHttpUtils.sortMapToJson(businessMap), SdkHttpUtils.UTF8);

    }

    /**
     * Get and add a map of json data of deviceInfo.
     */
    public static String encodeWithDeviceInfo(Map<String, Object> map) throws JSONException, UnsupportedEncodingException {
        return URLEncoder.encode(convertJsonWithDeviceInfo(map), UTF8);
    }

    private static String convertJsonWithDeviceInfo(Map<String, Object> map) throws JSONException {
        JSONObject jo = new DeviceInfo().getInfo(Global.appContext);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            jo.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return jo.toString();
    }
}
