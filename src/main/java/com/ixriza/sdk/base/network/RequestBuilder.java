/*
 * Assembles the signed JSON body sent to the server. The caller's data map is serialised to JSON
 * and URL-encoded into one reqdata string. Fixed fields, device fields and the caller's base map
 * are gathered around it, JsonSigner signs that whole map, and the sign is added before the final
 * JSON is wrapped as an OkHttp request body.
 */
package com.ixriza.sdk.base.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.Language;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.util.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBuilder {
    public static RequestBody buildRequest(Map<String, Object> baseInfoMap, Map<String, Object> dataMap) {
        String reqData = "";
        if (dataMap == null) {
            // 如果参数为null那么也要加一个空body
            reqData = encodeParams(new HashMap<String, Object>());
        } else {
            reqData = encodeParams(dataMap);
        }

        return buildSignedRequest(baseInfoMap, reqData);
    }

    public static RequestBody buildSignedRequest(Map<String, Object> baseInfoMap, String reqData) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("platform", "android");
        map.put("version", "1.0");
        map.put("appid", GameConfig.appId);
        map.put("timestamp", "" + TimeUtils.getUnixTimestamp());
        map.put("securemode", "MD5");
        map.put("packagename", SdkContext.getContext().getPackageName());
        // 语言，默认英文。
        String language = GameConfig.language == null ? Language.ENGLISH.getLang() : GameConfig.language.getLang();
        map.put("lang", language);
        map.put("sdid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());

        // Base entries are merged after the fixed fields, so a base key such as lang, sdid or
        // timestamp replaces the value set above.
        if (baseInfoMap != null && !baseInfoMap.isEmpty()) {
            map.putAll(baseInfoMap);
        }

        // reqdata is put after the merge, so a base-map entry of that name is overwritten. If
        // encodeParams failed, its value here is null.
        map.put("reqdata", reqData);

        // 计算签名
        String sign = "";
        // If signing throws, the stack trace is printed and sign stays an empty string, so the
        // body is still built with an empty sign.
        try {
            sign = JsonSigner.sign(map);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // sign is added only after hashing, so it is never part of the signed content.
        map.put("sign", sign);

        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJson3(map));
    }

    /**
     * body json.
     * @param map params
     * @return request body
     */
    public static RequestBody buildJsonRequest(Map<String, Object> map) {
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), toJson3(map));
    }

    private static String encodeParams(Map<String, Object> dataMap) {
        try {
            return URLEncoder.encode(toJson3(dataMap), "UTF8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String toJson3(Map<String, Object> map) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);

        return json;
    }
}
