/*
 * Module handler that reads the "Code" request parameter, passes it to SocialFacade.closeGame and
 * then returns null, so the caller receives no result object.
 */
package com.ixriza.sdk.action;

import android.content.Context;

import com.ixriza.sdk.SocialFacade;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.Map;

public class OpenFaqQuestionAction implements ModuleHandler<String> {
    @Override
    public String getMethodName() {
        return "OpenFaqQuestion";
    }

    @Override
    public ModuleResult<String> handle(Context context, ModuleRequest request) {
        Map<String, Object> data = request.getParams();
        // A missing key yields null, which is passed on as is. A value that is not a String fails
        // the cast.
        String code = (String) data.get("Code");

        SocialFacade.closeGame(code);
        return null;
    }
}
