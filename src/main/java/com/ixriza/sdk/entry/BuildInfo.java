/*
 * Holds fixed constants that describe this build: its build type, package name, version name, a
 * build time string and a debug flag set to false.
 */
package com.ixriza.sdk.entry;

public final class BuildInfo {

    /**
     * buildType
     */
    public static final String buildType = "release";

    /**
     * 包名
     */
    public static final String packageName = "com.ixriza.sdk.entry";

    /**
     * 版本号
     */
    public static final String versionName = "5.13.0";

    /**
     * 打包时间
     */
    public static final String buildTime = "20240905101317";

    public static final boolean isDebug = false;
}
