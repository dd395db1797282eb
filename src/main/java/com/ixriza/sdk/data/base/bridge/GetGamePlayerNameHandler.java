/*
 * Module-bridge handler named GetGamePlayerName that answers with the player name held in
 * UserSession and ignores the context and request.
 */
package com.ixriza.sdk.data.base.bridge;

import android.content.Context;

import com.ixriza.sdk.data.base.UserSession;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class GetGamePlayerNameHandler implements ModuleHandler<String> {

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        // A fresh ModuleResult is built for each call and carries only the data.
        ModuleResult<String> result = new ModuleResult<>();
        // null until a GameCoreEvent has stored the name.
        result.setData(UserSession.getInstance().getGamePlayerName());
        return result;
    }

    @Override
    public String getMethodName() {
        return "GetGamePlayerName";
    }

}
