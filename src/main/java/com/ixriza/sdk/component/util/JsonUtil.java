package com.ixriza.sdk.component.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class JsonUtil {

    /**
     * A flat JSON object as a map of strings; an empty map for blank text.
     */
    public static Map<String, String> jsonToMap(String json) {
        if (json == null || json.trim().length() == 0) {
            return new HashMap<>();
        }
        Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
        return map == null ? new HashMap<String, String>() : map;
    }
}
