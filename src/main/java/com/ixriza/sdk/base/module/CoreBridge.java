/*
 * Fetches the device id and auth id from the core module through the module manager, turning a
 * null result into an empty string.
 */
package com.ixriza.sdk.base.module;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.ObjectUtils;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class CoreBridge {
    /**
     * There is no try block here, unlike most bridges, so any exception from execute reaches the
     * caller.
     */
    public static String getDeviceId() {
        ModuleRequest request = new ModuleRequest("CoreModule", "GetDeviceId");
        ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
        if (result == null) {
            return "";
        } else {
            return ObjectUtils.toStringSafe(result.getData());
        }
    }


    public static String getAuthId(){
        // Sends the same method name that AuthIdHandler reports from getMethodName.
        ModuleRequest request=new ModuleRequest("CoreModule","GetAuthId");
        ModuleResult result=ModuleManager.getInstance().execute(SdkContext.getContext(),request);
        if(result==null)
            return "";
        else
            return ObjectUtils.toStringSafe(result.getData());
    }
}
