/*
 * Module-bridge handler named GetServerId that returns UserSession's server id and ignores the
 * context and request.
 */
package com.ixriza.sdk.data.base.bridge;

import android.content.Context;

import com.ixriza.sdk.data.base.UserSession;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class GetServerIdHandler implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        ModuleResult<String> result = new ModuleResult<>();
        // Null until setServerId has run; this is the same value EventReporter sends as serverId.
        result.setData(UserSession.getInstance().getServerId());
        return result;
    }

    @Override
    public String getMethodName() {
        return "GetServerId";
    }

}
