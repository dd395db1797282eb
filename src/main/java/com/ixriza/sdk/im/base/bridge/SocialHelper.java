/*
 * Routes a FAQ request and two lookups to the SocialModule through ModuleManager. getAppUserId
 * caches a non-empty id and returns an empty string when the module gives nothing.
 * getRTVoiceServerIds keeps the returned list until clearCache, and a null payload leaves nothing
 * cached.
 */
package com.ixriza.sdk.im.base.bridge;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.List;

public class SocialHelper {

    /**
     * Fire-and-forget: the code is passed under the key Code and the module result is ignored.
     */
    public static void openFaqQuestion(String code) {
        ModuleRequest request = new ModuleRequest("SocialModule", "OpenFaqQuestion");
        request.putParam("Code", code);
        ModuleManager.getInstance().execute(GameConfig.context, request);
    }

    private static String appUserId;

    /**
     * 获取用户唯一标识
     * @return 用户唯一标识
     */
    public static String getAppUserId(){
        if(TextUtils.isEmpty(appUserId)){
            ModuleRequest moduleRequest = new ModuleRequest("SocialModule", "GetAppUserId");
            ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
            // A null result returns an empty string and leaves the cache empty, so the next call
            // asks the module again.
            if(moduleResult == null){
                return "";
            }

            // Null data likewise returns an empty string without caching anything.
            if(moduleResult.getData() == null){
                return "";
            }
            // String.valueOf accepts any payload type, so a numeric id is stored as its decimal
            // text instead of failing a cast.
            appUserId = String.valueOf(moduleResult.getData());
        }

        return appUserId;
    }

    private static List<String>rtVoiceServerIds;

    /**
     * 获取语音聊天服务器id
     */
    public static List<String> getRTVoiceServerIds(){
        // Only null triggers a fetch, so an empty list, once returned, stays cached.
        if(rtVoiceServerIds == null){
            ModuleRequest moduleRequest = new ModuleRequest("SocialModule", "GetRTVoiceServerIds");
            ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
            if(moduleResult == null){
                return null;
            }

            // The cast is unchecked: a non-List payload throws ClassCastException here, but a list
            // holding non-String elements passes and fails only when an element is read as a
            // String.
            rtVoiceServerIds = (List<String>)moduleResult.getData();
        }

        return rtVoiceServerIds;
    }

    public static void clearCache(){
        appUserId = null;
        rtVoiceServerIds = null;
    }



}
