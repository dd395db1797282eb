/*
 * Lazily created singleton, built through a holder class that the JVM initialises on first
 * getInstance. It keeps one app version string under a fixed key in a preference store named
 * ixriza_supportconstants. The store is opened with SdkContext's context at that moment, so the
 * context must already be set.
 */
package com.ixriza.sdk.base.event;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.PreferenceStore;

public class AppVersionStore {

    private static final String KEY_APP_VERSION = "AppVersion";
    private PreferenceStore store;

    public static AppVersionStore getInstance() {
        return InstanceHolder.instance;
    }

    private AppVersionStore() {
        this.store = new PreferenceStore(SdkContext.getContext(), "ixriza_supportconstants");
    }

    public void setAppVersion(String version) {
        store.putString(KEY_APP_VERSION, version);
    }

    public String getAppVersion() {
        return store.getString(KEY_APP_VERSION);
    }

    private static class InstanceHolder {
        private static AppVersionStore instance = new AppVersionStore();
    }

}
