/*
 * Remembers the last role sent and turns the server reply from a game user update into a cached
 * app user id. Callers first call updateGameUser, which caches the reply per game user id. Later
 * getCachedAppUserId reads it back for the current game user.
 */
package com.ixriza.sdk.appuser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.util.StringUtils;

public class AppUserManager {
    private static String role = "";

    public static String getRole() {
        return role;
    }

    /**
     * Returns 0 when there is no current game user id, no cached JSON, a Gson parse error, or a
     * null parse result.
     */
    public static long getCachedAppUserId() {
        String userId = DataBridge.getGameUserId();
        if (StringUtils.isEmpty(userId)) {
            return 0;
        }
        String json = AppUserCache.getInstance().loadAppUserValue(userId);
        if (StringUtils.isEmpty(json)) {
            return 0;
        }
        Gson gson = new Gson();
        AppUserInfo info = null;
        try {
            info = gson.fromJson(json, new TypeToken<AppUserInfo>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info != null ? info.getAppUserId() : 0;
    }

    public static void updateGameUser(final String role, String avatar, final String gameUserId, final String serverId) {
        // The role is stored before the request is sent, so getRole returns it even if the request
        // later fails.
        AppUserManager.role = role;
        CacheConfig cacheConfig = new CacheConfig(false);
        GameUserUpdater.updateGameUser(role, avatar, gameUserId, serverId, new HttpResultSubscriber(cacheConfig) {
            @Override
            public void onSuccess(String json) {
                // The raw reply is stored under the gameUserId argument. getCachedAppUserId looks
                // it up with DataBridge.getGameUserId, so the two ids must match for the value to
                // be found.
                AppUserCache.getInstance().saveAppUserValue(gameUserId, json);
            }
        });
    }

}
