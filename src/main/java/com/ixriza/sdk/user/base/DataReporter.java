/*
 * Forwards register and login reports to the module named "DataModule" through ModuleManager; the
 * login request carries the user id under "UserId".
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;

public class DataReporter {

    public static void reportRegister() {
        ModuleManager.getInstance().execute(SdkContext.getContext(), new ModuleRequest("DataModule", "ReportRegister"));
    }

    public static void reportLogin(String userId) {
        ModuleManager.getInstance().execute(SdkContext.getContext(),
                new ModuleRequest("DataModule", "ReportLogin")
                        .putParam("UserId", userId));
    }
}
