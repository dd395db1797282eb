/*
 * Static helpers that send the three configuration requests as POSTs through the shared
 * ApiHttpClient, using the application context held in Global. Results arrive only through the
 * SdkResponseHandler that the caller passes in, which is ConfigManager in this package. The game
 * info and settings requests carry an empty parameter map. The config check carries the two stored
 * update times.
 */
package com.ixriza.sdk.gamco.config;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class GameManager {

    /**
     * 获取游戏信息
     */
    public static void getGameInfo(SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        String url = HttpConstants.APP_GET_GAME_INFO;
        ApiHttpClient.getInstance().post(Global.appContext, url, params, handler);
    }

    /**
     * 判断游戏配置是否需要更新
     */
    public static void getGameConfig(String settingsUpdateTime, String gameInfoUpdateTime, SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        // Times are passed as strings, which ConfigManager builds from the cached long values.
        params.put("settingsUpdateTime", settingsUpdateTime);
        params.put("gameInfoUpdateTime", gameInfoUpdateTime);
        String url = HttpConstants.APP_GET_GAME_CONFIG;
        ApiHttpClient.getInstance().post(Global.appContext, url, params, handler);
    }

    /**
     * 获取游戏Settings信息
     */
    public static void getGameSettings(SdkResponseHandler handler) {
        Map<String, Object> params = new HashMap<>();
        String url = HttpConstants.APP_GET_GAME_SETTINGS;
        ApiHttpClient.getInstance().post(Global.appContext, url, params, handler);
    }

}
