package com.ixriza.sdk.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * An empty map for a blank or null JSON text.
     */
    public static Map<String, Object> jsonToMap(String json) {
        if (json == null || json.trim().length() == 0 || "null".equals(json.trim())) {
            return new HashMap<>();
        }
        Map<String, Object> map = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
        return map == null ? new HashMap<String, Object>() : map;
    }

    public static Map<String, Object> jsonObjectToMap(JsonObject jsonObject) {
        if (jsonObject == null) {
            return new HashMap<>();
        }
        return GSON.fromJson(jsonObject, new TypeToken<Map<String, Object>>() {
        }.getType());
    }
}
