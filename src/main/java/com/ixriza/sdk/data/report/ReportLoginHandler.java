/*
 * Module-bridge handler named ReportLogin that passes the request's UserId to trackCustom on the
 * EventReporter from com.ixriza.sdk.data, not the one in data.base.
 */
package com.ixriza.sdk.data.report;

import android.content.Context;

import com.ixriza.sdk.data.EventReporter;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class ReportLoginHandler implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        String userId = (String) request.getParams().get("UserId");
        EventReporter.getInstance().trackCustom(userId);
        // Returns null rather than a ModuleResult.
        return null;
    }

    @Override
    public String getMethodName() {
        return "ReportLogin";
    }

}
