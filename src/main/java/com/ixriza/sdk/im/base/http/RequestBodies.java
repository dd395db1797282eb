/*
 * Builds OkHttp JSON request bodies. createBody serialises its payload map to URL-encoded JSON and
 * passes it to createSignedBody. createSignedBody wraps that payload in a map of common client
 * fields plus the caller's params, signs the map through RequestSigner and adds the result as
 * "sign". createJsonBody sends a map as plain JSON, with no common fields and no signature.
 */
package com.ixriza.sdk.im.base.http;

import com.google.gson.GsonBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.Language;
import com.ixriza.sdk.util.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodies {

    public static RequestBody createBody(Map<String, Object> params, Map<String, Object> reqData) {
        // A null payload is sent as an encoded empty object, so reqdata is "%7B%7D" rather than
        // missing.
        return createSignedBody(params, reqData == null ? encodeJson(new HashMap<String, Object>()) : encodeJson(reqData));
    }

    public static RequestBody createSignedBody(Map<String, Object> params, String reqData) {
        HashMap<String, Object> body = new HashMap<String, Object>();
        body.put("platform", "android");
        body.put("version", "1.0");
        body.put("appid", GameConfig.appId);
        body.put("timestamp", "" + TimeUtils.getUnixTimestamp());
        body.put("securemode", "MD5");
        body.put("packagename", GameConfig.context.getPackageName());
        body.put("lang", (GameConfig.language == null ? Language.ENGLISH : GameConfig.language).getLang());
        // Params are merged after the fixed fields, so a caller key such as "lang" or "timestamp"
        // replaces the default value.
        if (params != null && !params.isEmpty()) {
            body.putAll(params);
        }
        // Set after the merge, so reqdata holds the passed payload even when params contain the
        // same key.
        body.put("reqdata", reqData);
        String sign = "";
        try {
            sign = RequestSigner.sign(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The signature is computed before "sign" is added, so the signed map never contains its
        // own sign field.
        body.put("sign", sign);
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJson(body));
    }

    public static RequestBody createJsonBody(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJson(map));
    }

    private static String encodeJson(Map<String, Object> map) {
        try {
            return URLEncoder.encode(toJson(map), "UTF8");
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String toJson(Map<String, Object> map) {
        // HTML escaping is off, so characters such as '=', '&' and '<' stay literal in the JSON
        // instead of becoming unicode escapes.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(map);
    }

}
