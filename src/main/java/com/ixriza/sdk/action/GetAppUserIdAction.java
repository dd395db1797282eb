/*
 * Module handler that answers with the app user id currently cached by AppUserManager, wrapped in
 * a ModuleResult. It reads no request parameters and uses neither the context nor the request.
 */
package com.ixriza.sdk.action;

import android.content.Context;

import com.ixriza.sdk.appuser.AppUserManager;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class GetAppUserIdAction implements ModuleHandler<Long> {
    @Override
    public String getMethodName() {
        return "GetAppUserId";
    }

    @Override
    public ModuleResult<Long> handle(Context context, ModuleRequest moduleRequest) {
        long appUserId = AppUserManager.getCachedAppUserId();
        ModuleResult<Long> result = new ModuleResult<Long>();
        result.setData(Long.valueOf(appUserId));
        return result;
    }
}
