/*
 * Module-bridge handler named LogEvent that forwards an event name and string arguments to
 * DataReporter.reportEvent2.
 */
package com.ixriza.sdk.data.base.bridge;

import android.content.Context;

import com.ixriza.sdk.data.base.DataReporter;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.Map;

public class LogEventHandler implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        String eventName = (String) request.getParams().get("EventName");
        // Unchecked cast: a non-map EventArgs throws ClassCastException here, while a missing one
        // is null and becomes an empty object downstream.
        Map<String, String> eventParams = (Map<String, String>) request.getParams().get("EventArgs");

        DataReporter.getInstance().reportEvent2(eventName, eventParams);
        // Returns null rather than a ModuleResult.
        return null;
    }

    @Override
    public String getMethodName() {
        return "LogEvent";
    }
}
