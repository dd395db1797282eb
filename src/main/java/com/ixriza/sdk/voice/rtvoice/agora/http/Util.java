package com.ixriza.sdk.voice.rtvoice.agora.http;

import com.google.gson.GsonBuilder;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helpers of the voice http requests: threading, timestamps, the URL-encoded reqdata and the MD5
 * signature over the key-sorted JSON of the parameters followed by the secret key.
 */
public class Util {

    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static long getCurrentTimeBySecond() {
        return System.currentTimeMillis() / 1000;
    }

    public static String mapToJsonStr(Map<String, Object> map) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(new TreeMap<>(map));
    }

    public static String encode(Map<String, Object> map) {
        try {
            return URLEncoder.encode(mapToJsonStr(map), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(Map<String, Object> params, String secretKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((mapToJsonStr(params) + secretKey).getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
