package com.ixriza.sdk.data.base.bridge;

import android.content.Context;

import com.ixriza.sdk.data.base.UserSession;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class GetGamePlayerNameHandler implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        ModuleResult<String> result = new ModuleResult<>();
        // Returns UserSession's userId, not a separate name field; null if it was never set.
        result.setValue(UserSession.getInstance().getUserId());
        return result;
    }

    @Override
    public String getName() {
        // Each handler returns a distinct fixed name string.
        return "GetGamePlayerName";
    }

}
