/*
 * Bridges user identity and WeChat sharing calls to the UserModule through ModuleManager.
 * getUserId and getSessionId fetch only while their static field is null or empty and keep the
 * result. hasSessionId builds on getSessionId, and clearCache empties both fields so the next
 * reads query the module again.
 */
package com.ixriza.sdk.im.base.bridge;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class UserHelper {

    private static String userId;
    private static String sessionId;

    /**
     * 获取用户唯一标识
     * @return 用户唯一标识
     */
    public static String getUserId(){
        if(TextUtils.isEmpty(userId)){
            ModuleRequest moduleRequest = new ModuleRequest("UserModule", "GetUserId");
            ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
            // A null result returns an empty string without touching the cache; a non-null result
            // with null data is stored and returned as null, which the next call treats as
            // uncached.
            if(moduleResult == null){
                return "";
            }

            // The payload must be a String or null, otherwise the cast throws ClassCastException.
            userId = (String) moduleResult.getData();
        }

        return userId;
    }

    /**
     * 获取sessionId
     * @return 用户sessionId
     */
    public static String getSessionId(){
        if(TextUtils.isEmpty(sessionId)){
            ModuleRequest moduleRequest = new ModuleRequest("UserModule", "GetSessionId");
            ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
            if(moduleResult == null){
                return "";
            }

            // Same rules as getUserId: null data is returned as null and fetched again on the next
            // call.
            sessionId = (String)moduleResult.getData();
        }

        return sessionId;
    }

    /**
     * 拉起微信分享
     *
     * @param shareType 分享类型
     * @param link 分享链接
     * @param title 分享标题
     * @param description 分享描述
     * @param thumbUrl 缩略图地址
     */
    public static void launchWechatShare(int shareType, String link, String title, String description, String thumbUrl){
        // Parameter keys here are lower camel case, unlike the capitalised keys in the other
        // helpers, and the module result is ignored.
        ModuleRequest moduleRequest = new ModuleRequest("UserModule", "LaunchWechatShare");
        moduleRequest.putParam("shareType", shareType);
        moduleRequest.putParam("link", link);
        moduleRequest.putParam("title", title);
        moduleRequest.putParam("description", description);
        moduleRequest.putParam("thumbUrl", thumbUrl);
        ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
    }

    /**
     * 判断sessionId是否存在
     * @return true存在，false不存在
     */
    public static boolean hasSessionId() {
        // May trigger a module request when no session id is cached; null and the empty string
        // both count as absent.
        return !TextUtils.isEmpty(getSessionId());
    }

    /**
     * Resets both cached values so that the next getter call goes back to the UserModule.
     */
    public static void clearCache(){
        userId = null;
        sessionId = null;
    }
}
