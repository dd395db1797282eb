/*
 * Fixed build constants for this module: release build type, flavor, version values, with debug
 * off.
 */
package com.ixriza.sdk.user.base;

public final class SdkConfig {
    public static final boolean IS_DEBUG = false;
    public static final String PACKAGE_NAME = "com.ixriza.sdk.user.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "koh";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

}
