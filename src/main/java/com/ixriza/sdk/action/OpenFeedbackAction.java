/*
 * Module handler that opens feedback through the SocialManager singleton for the "entry" named in
 * the request. It returns null in every case.
 */
package com.ixriza.sdk.action;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.SocialManager;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.Map;

public class OpenFeedbackAction implements ModuleHandler<String> {
    @Override
    public String getMethodName() {
        return "OpenFeedback";
    }

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        Map<String, Object> data = request.getParams();
        String entry = null;
        // Without params or without an "entry" key, nothing is shown. The context must be an
        // Activity, because it is cast before the call.
        if (data != null && data.containsKey("entry")) {
            entry = (String) data.get("entry");
            SocialManager.getInstance().showFeedback((Activity) context, entry);
        }
        return null;
    }
}
