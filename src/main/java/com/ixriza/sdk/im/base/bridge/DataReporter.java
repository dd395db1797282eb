/*
 * Bridges analytics calls and two cached identifiers to the DataModule through ModuleManager.
 * logEvent and reportEvent forward a name and an argument map and never read a result back.
 * getServerId and getGameUserId ask the module only while their static field is null or empty,
 * keep the answer, and clearCache empties both so the next read queries the module again.
 */
package com.ixriza.sdk.im.base.bridge;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.Map;

public class DataReporter {

    /**
     * 记录事件
     * @param eventName 事件名称
     * @param eventArgs 事件参数
     */
    public static void logEvent(String eventName, Map<String,String> eventArgs){
        // The execute result is discarded, so the caller gets no sign of whether the module
        // handled the event.
        ModuleRequest moduleRequest = new ModuleRequest("DataModule", "LogEvent");
        moduleRequest.putParam("EventName", eventName);
        moduleRequest.putParam("EventArgs", eventArgs);
        ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
    }

    /**
     * 上报事件
     * @param reportName 事件名称
     * @param reportArgs 事件参数
     */
    public static void reportEvent(String reportName, Map<String,Object> reportArgs){
        // Differs from logEvent only in action name and parameter keys, and the argument values
        // may be any objects rather than strings.
        ModuleRequest moduleRequest = new ModuleRequest("DataModule", "ReportEvent");
        moduleRequest.putParam("ReportName", reportName);
        moduleRequest.putParam("ReportArgs", reportArgs);
        ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
    }


    /**
     * Cached server id; null or empty means the next getServerId call fetches it again.
     */
    private static String serverId;

    /**
     * 获取游戏服id
     * @return 游戏服id
     */
    public static String getServerId(){
        if(TextUtils.isEmpty(serverId)){
            ModuleRequest moduleRequest = new ModuleRequest("DataModule", "GetServerId");
            ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
            // A null result leaves the field unchanged and returns it, possibly null; a non-String
            // payload makes the cast throw ClassCastException.
            if(moduleResult != null){
                serverId =  (String)moduleResult.getData();
            }
        }

        return serverId;
    }

    private static String gameUserId;

    /**
     * 获取游戏用户id
     * @return 游戏用户id
     */
    public static String getGameUserId(){
        // Same caching rule as getServerId: only a non-empty value skips the module request.
        if(TextUtils.isEmpty(gameUserId)){
            ModuleRequest moduleRequest = new ModuleRequest("DataModule", "GetGameUserId");
            ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
            if(moduleResult != null){
                gameUserId =  (String) moduleResult.getData();
            }
        }

        return gameUserId;
    }

    /**
     * Resets both ids so that the next getter call queries the module again.
     */
    public static void clearCache(){
        serverId = null;
        gameUserId = null;
    }
}
