package com.ixriza.sdk.module;

import java.util.HashMap;
import java.util.Map;

/**
 * A call to one method of one module group, with named parameters.
 */
public class ModuleRequest {

    private final String groupName;
    private final String methodName;
    private final Map<String, Object> params = new HashMap<>();

    public ModuleRequest(String groupName, String methodName) {
        this.groupName = groupName;
        this.methodName = methodName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMethodName() {
        return methodName;
    }

    public ModuleRequest putParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
