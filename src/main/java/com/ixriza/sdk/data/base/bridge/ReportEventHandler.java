/*
 * Module-bridge handler named ReportEvent that passes ReportName and ReportArgs to
 * EventReporter.postReport, which does its work on the IO executor.
 */
package com.ixriza.sdk.data.base.bridge;

import android.content.Context;

import com.ixriza.sdk.data.base.EventReporter;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.Map;

public class ReportEventHandler implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {

        String name = (String) request.getParams().get("ReportName");
        // A null ReportArgs is accepted; a non-null map gets the common session fields written
        // into it.
        Map<String, Object> params = (Map<String, Object>) request.getParams().get("ReportArgs");
        EventReporter.postReport(name, params);
        // Returns null before the report is sent, since postReport only queues the task.
        return null;
    }

    @Override
    public String getMethodName() {
        return "ReportEvent";
    }
}
