/*
 * Serves the push token to the module dispatch system. A request for the method named "GetToken"
 * is answered with PushCore's current token as the result data, and no other result field is set.
 */
package com.ixriza.sdk.push.token;

import android.content.Context;

import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;
import com.ixriza.sdk.push.PushCore;

public class TokenProvider implements ModuleHandler<String> {

    @Override
    public String getMethodName() {
        return "GetToken";
    }

    @Override
    public ModuleResult<String> handle(final Context context, final ModuleRequest moduleRequest) {
        ModuleResult<String> moduleResult = new ModuleResult<>();
        moduleResult.setData(PushCore.getInstance().getToken());
        return moduleResult;
    }

}
