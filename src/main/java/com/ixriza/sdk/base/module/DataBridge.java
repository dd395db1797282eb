/*
 * Static shortcuts that send requests to the data module through the module manager, always with
 * the SDK-wide context. The two event methods and reportShare send their parameters and ignore the
 * result. The three getters convert the result data to a string and fall back to an empty string
 * when the result is null or any exception is thrown.
 */
package com.ixriza.sdk.base.module;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.ObjectUtils;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.Map;

public class DataBridge {

    /**
     * Neither the event name nor the argument map is checked; both go into the request as given,
     * under the keys EventName and EventArgs.
     */
    public static void logEvent(String eventName, Map<String, String> eventArgs) {
        ModuleRequest request = new ModuleRequest("DataModule", "LogEvent");
        request.putParam("EventName", eventName);
        request.putParam("EventArgs", eventArgs);
        ModuleManager.getInstance().execute(SdkContext.getContext(), request);
    }

    /**
     * Works like logEvent but uses ReportEvent with ReportName and ReportArgs, and its map values
     * may be any object rather than only strings.
     */
    public static void reportEvent(String reportName, Map<String, Object> reportArgs) {
        ModuleRequest request = new ModuleRequest("DataModule", "ReportEvent");
        request.putParam("ReportName", reportName);
        request.putParam("ReportArgs", reportArgs);
        ModuleManager.getInstance().execute(SdkContext.getContext(), request);
    }

    public static String getServerId() {
        try {
            ModuleRequest request = new ModuleRequest("DataModule", "GetServerId");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            if (result == null)
                return "";
            else
                return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getGameUserId() {
        try {
            ModuleRequest request = new ModuleRequest("DataModule", "GetGameUserId");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            if (result == null)
                return "";
            else
                return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getGamePlayerName() {
        try {
            ModuleRequest request = new ModuleRequest("DataModule", "GetGamePlayerName");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            if (result == null)
                return "";
            else
                return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Carries no parameters and, like the two event methods, has no try block, so exceptions from
     * execute reach the caller.
     */
    public static void reportShare() {
        ModuleRequest request = new ModuleRequest("DataModule", "ReportShare");
        ModuleManager.getInstance().execute(SdkContext.getContext(), request);
    }
}
