// Stand-in for the community server's game configuration and game user endpoints
// (cos/app/getGameConfig, cos/app/getGameSettings, cos/app/getGameInfo, cos/appuser/updateGameUser).
package com.ixriza.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class ConfigEndpoints {
    private ConfigEndpoints() {
    }

    /**
     * The server's record of a game (by appid): "settingsUpdateTime", "settings",
     * "gameInfoUpdateTime", "gameInfo". Created on the game's first request; a test may change it.
     */
    public static JsonObject game(String appId, String packageName) {
        Map<String, JsonObject> games = PlatformServer.state("games", ConcurrentHashMap::new);
        return games.computeIfAbsent(String.valueOf(appId), k -> newGame(packageName));
    }

    private static JsonObject newGame(String packageName) {
        long now = System.currentTimeMillis() / 1000;
        String store = "https://play.google.com/store/apps/details?id=" + packageName;
        JsonObject settings = new JsonObject();
        settings.addProperty("shareUrl", PlatformServer.url() + "cos/share");
        settings.addProperty("msgCountPollInterval", 300);
        settings.addProperty("appDownloadUrl", store);
        settings.addProperty("lotteryUrl", PlatformServer.url() + "event/lottery?"); // callers append the query
        settings.addProperty("gameSupportDomain", PlatformServer.url() + "event/");
        // Links to its own posts (a post's shareUrl) and boards open them in the SDK (id in group 1).
        settings.addProperty("postUrlReg", java.util.regex.Pattern.quote(PlatformServer.url() + "cos/post/") + "(\\d+)");
        settings.addProperty("boardUrlReg", java.util.regex.Pattern.quote(PlatformServer.url() + "cos/board/") + "(\\d+)");
        JsonObject gameInfo = new JsonObject();
        gameInfo.addProperty("isPromoteApp", 0);
        gameInfo.addProperty("gameDownloadUrl", store);
        gameInfo.addProperty("gameName", packageName);
        JsonObject game = new JsonObject();
        game.addProperty("settingsUpdateTime", now);
        game.add("settings", settings);
        game.addProperty("gameInfoUpdateTime", now);
        game.add("gameInfo", gameInfo);
        return game;
    }

    private static JsonObject game(PlatformServer.Call call) {
        return game(call.param("appid"), call.param("packagename"));
    }

    public static void register() {
        // Flags each part whose update time is newer than the one the client sent.
        PlatformServer.handle("cos/app/getGameConfig", call -> {
            JsonObject game = game(call);
            JsonObject flags = new JsonObject();
            flags.addProperty("isSettingsUpdate",
                    game.get("settingsUpdateTime").getAsLong() > parse(call.param("settingsUpdateTime")) ? 1 : 0);
            flags.addProperty("isGameInfoUpdate",
                    game.get("gameInfoUpdateTime").getAsLong() > parse(call.param("gameInfoUpdateTime")) ? 1 : 0);
            return flags;
        });
        PlatformServer.handle("cos/app/getGameSettings", call -> {
            JsonObject game = game(call);
            JsonObject answer = new JsonObject();
            answer.add("settingsUpdateTime", game.get("settingsUpdateTime"));
            answer.add("settings", game.get("settings"));
            return answer;
        });
        PlatformServer.handle("cos/app/getGameInfo", call -> {
            JsonObject game = game(call);
            JsonObject answer = game.getAsJsonObject("gameInfo").deepCopy();
            answer.add("gameInfoUpdateTime", game.get("gameInfoUpdateTime"));
            return answer;
        });
        // Stores the game user as sent, under the app user id given to that game user on first sight.
        PlatformServer.handle("cos/appuser/updateGameUser", call -> {
            String gameUserId = call.param("gameUserId");
            if (gameUserId == null || gameUserId.isEmpty()) {
                throw new PlatformServer.Failure("INVALID_REQUEST_PARAM", "gameUserId is empty");
            }
            Map<String, JsonObject> users = PlatformServer.state("appUsers", ConcurrentHashMap::new);
            AtomicLong ids = PlatformServer.state("appUserIds", () -> new AtomicLong(100000));
            String key = call.param("appid") + "/" + call.param("serverId") + "/" + gameUserId;
            JsonObject user = users.computeIfAbsent(key, k -> {
                JsonObject u = new JsonObject();
                u.addProperty("appUserId", ids.incrementAndGet());
                return u;
            });
            synchronized (user) {
                for (String field : new String[]{"role", "avatar", "gameUserId", "serverId"}) {
                    user.addProperty(field, call.param(field));
                }
                return user.deepCopy();
            }
        });
    }

    private static long parse(String time) {
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            return 0;
        }
    }
}
