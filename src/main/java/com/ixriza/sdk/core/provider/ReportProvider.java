package com.ixriza.sdk.core.provider;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports of the newer SDK parts, handed to the data module.
 */
public class ReportProvider {

    public static void reportLogin() {
        ModuleManager.getInstance().execute(SdkContext.getContext(),
                new ModuleRequest("DataModule", "ReportLogin").putParam("UserId", UserBridge.getUserId()));
    }

    public static void reportRegister() {
        ModuleManager.getInstance().execute(SdkContext.getContext(), new ModuleRequest("DataModule", "ReportRegister"));
    }

    /**
     * One business event into the report stream named topic; the event name goes along as "event".
     */
    public static void reportBusinessDataToKafka(String topic, String event, Map<String, ?> data) {
        Map<String, Object> args = new HashMap<>();
        if (data != null) {
            args.putAll(data);
        }
        args.put("event", event);
        DataBridge.reportEvent(topic, args);
    }
}
