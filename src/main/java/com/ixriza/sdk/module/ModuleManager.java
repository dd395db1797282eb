package com.ixriza.sdk.module;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes requests between the SDK's parts: each part registers its ModuleGroup, others reach its
 * handlers by group and method name without depending on its classes.
 */
public class ModuleManager {

    private final Map<String, ModuleGroup> groups = new ConcurrentHashMap<>();

    private ModuleManager() {
    }

    public static ModuleManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A group registered again under the same name replaces the earlier one.
     */
    public void registerGroup(ModuleGroup group) {
        groups.put(group.getGroupName(), group);
    }

    /**
     * Runs the handler on the caller's thread; null when the group or method is not registered.
     */
    public ModuleResult execute(Context context, ModuleRequest request) {
        ModuleGroup group = groups.get(request.getGroupName());
        return group == null ? null : group.handle(context, request);
    }

    private static class Holder {
        private static final ModuleManager INSTANCE = new ModuleManager();
    }
}
