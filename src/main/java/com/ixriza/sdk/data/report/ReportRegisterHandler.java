/*
 * Module-bridge handler named ReportRegister that calls trackRegister on the com.ixriza.sdk.data
 * EventReporter singleton without reading request parameters.
 */
package com.ixriza.sdk.data.report;

import android.content.Context;

import com.ixriza.sdk.data.EventReporter;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class ReportRegisterHandler implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        EventReporter.getInstance().trackRegister();
        // Returns null rather than a ModuleResult.
        return null;
    }

    @Override
    public String getMethodName() {
        return "ReportRegister";
    }

}
