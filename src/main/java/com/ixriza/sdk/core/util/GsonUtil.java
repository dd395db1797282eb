package com.ixriza.sdk.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJsonStr(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * A JSON object's text, or any object serialised by Gson, as a map.
     */
    public static Map<String, Object> parseToMap(Object obj) {
        String json = obj instanceof String ? (String) obj : GSON.toJson(obj);
        return GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
        }.getType());
    }

    /**
     * The object's Gson tree; null when it is not a JSON object.
     */
    public static JsonObject parseToJsonObject(Object obj) {
        try {
            return GSON.toJsonTree(obj).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }
}
