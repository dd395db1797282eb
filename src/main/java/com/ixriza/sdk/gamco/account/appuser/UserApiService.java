/*
 * Builds the request body for the update-game-user endpoint and posts it through the shared HTTP
 * client. The caller's handler receives the response.
 */
package com.ixriza.sdk.gamco.account.appuser;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class UserApiService {

    public static void updateGameUser(String gameRole, String sysPhoto, String gameuserid, String serverid,
                                      SdkResponseHandler handler) {
        // Parameter names are mapped to the request fields: sysPhoto becomes "avatar" and
        // gameuserid becomes "gameUserId". Null arguments are put into the map as they are.
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("role", gameRole);
        requestMap.put("avatar", sysPhoto);
        requestMap.put("gameUserId", gameuserid);
        requestMap.put("serverId", serverid);
        // Uses the global application context rather than a caller's context, so callers need not
        // pass one.
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.USER_UPDATE_GAME_USER, requestMap, handler);
    }
}
