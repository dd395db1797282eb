// Stand-in for the support server's SDK settings endpoint (css/sys/getSettings): answers each game
// (by appid) with the settings record the server keeps for it.
package com.ixriza.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SysSettingsEndpoints {
    private SysSettingsEndpoints() {
    }

    /**
     * The server's settings record of a game: its H5 hosts and versions, form host, security
     * password servers/VIP levels, avatar prefix, real-time voice servers and aid switch. Created on
     * the game's first request; a test may change it.
     */
    public static JsonObject settings(String appId) {
        Map<String, JsonObject> all = PlatformServer.state("sysSettings", ConcurrentHashMap::new);
        return all.computeIfAbsent(String.valueOf(appId), k -> newSettings());
    }

    private static JsonObject newSettings() {
        String base = PlatformServer.url();
        JsonObject s = new JsonObject();
        s.addProperty("openSocialH5", true);
        s.addProperty("communityH5Url", base + "cos/h5/");
        s.addProperty("supportH5Url", base + "css/h5/");
        s.addProperty("h5Version", "1");
        s.addProperty("supportH5Version", "1");
        s.addProperty("h5LoadCache", false);
        s.addProperty("formUrl", base + "form/form?");
        s.addProperty("safePass", false);
        s.add("safePassServerList", new JsonArray());
        s.add("safePassVipList", new JsonArray());
        s.addProperty("avatarPrefix", base + "images");
        s.add("rtVoiceServerIds", new JsonArray());
        s.addProperty("showAid", false);
        return s;
    }

    public static void register() {
        PlatformServer.handle("css/sys/getSettings", call -> {
            if (call.param("appid") == null) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "appid is empty");
            }
            return settings(call.param("appid"));
        });
    }
}
