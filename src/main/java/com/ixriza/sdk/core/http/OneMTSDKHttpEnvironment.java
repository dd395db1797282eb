package com.ixriza.sdk.core.http;

/**
 * The server environment the SDK talks to (base.config.BuildType under the newer SDK's name).
 */
public enum OneMTSDKHttpEnvironment {
    DEBUG,
    BETA,
    RELEASE
}
