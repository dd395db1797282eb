/*
 * Caches the version and channel strings in static fields. When a getter finds its field null, it
 * calls the SDK config initializer with the shared context, then returns the field as it stands.
 * That field can still be null if the call set nothing. isReady reports whether both fields are
 * non-null and never starts initialisation itself.
 */
package com.ixriza.sdk.base.config;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.util.SdkInitializer;

public class SdkVersion {
    private static String version;
    private static String channel;

    public static String getVersion() {
        if (version == null) {
            SdkInitializer.initSdkConfig(SdkContext.getContext());
        }

        LogUtils.logDebug("SDK_VERSION:" + version);
        return version;
    }

    public static void setVersion(String ver) {
        version = ver;
    }

    public static String getChannel() {
        if (channel == null) {
            SdkInitializer.initSdkConfig(SdkContext.getContext());
        }
        return channel;
    }

    public static void setChannel(String channel) {
        SdkVersion.channel = channel;
    }

    public static boolean isReady() {
        return version != null && channel != null;
    }

}
