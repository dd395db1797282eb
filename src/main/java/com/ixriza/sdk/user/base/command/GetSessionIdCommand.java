/*
 * Exposes the account manager's current session id as a module handler. handle ignores its context
 * and request, wraps the id in a new result, and getMethodName gives the key the handler answers
 * to.
 */
package com.ixriza.sdk.user.base.command;

import android.content.Context;

import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;
import com.ixriza.sdk.user.base.AccountManager;

public class GetSessionIdCommand implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        ModuleResult<String> result = new ModuleResult<String>();
        result.setData(AccountManager.getInstance().getSessionId());
        return result;
    }

    @Override
    public String getMethodName() {
        return "GetSessionId";
    }
}
