package com.ixriza.sdk.user.base;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The login methods (user instances) this app has, by name: the passport (email and mobile
 * accounts) and each third party.
 */
public class UserInstanceManager {

    private final Map<String, IUserInstance> instances = new LinkedHashMap<>();

    private UserInstanceManager() {
    }

    public static UserInstanceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A second instance under the same name replaces the first.
     */
    public synchronized void registerUserInstance(IUserInstance instance) {
        if (instance != null) {
            instances.put(instance.getName(), instance);
        }
    }

    public synchronized IUserInstance getUserInstance(String name) {
        return instances.get(name);
    }

    public synchronized List<IUserInstance> getUserInstances() {
        return new ArrayList<>(instances.values());
    }

    private static class InstanceHolder {
        private static final UserInstanceManager INSTANCE = new UserInstanceManager();
    }
}
