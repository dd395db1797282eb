package com.ixriza.sdk.module;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The handlers of one module (e.g. "UserModule"), keyed by their method names.
 */
public class ModuleGroup {

    private final String groupName;
    private final Map<String, ModuleHandler> handlers = new HashMap<>();

    public ModuleGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void addHandler(ModuleHandler handler) {
        handlers.put(handler.getMethodName(), handler);
    }

    /**
     * Null when no handler of this group answers the request's method.
     */
    ModuleResult handle(Context context, ModuleRequest request) {
        ModuleHandler handler = handlers.get(request.getMethodName());
        return handler == null ? null : handler.handle(context, request);
    }
}
