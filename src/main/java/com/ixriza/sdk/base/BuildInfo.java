/*
 * Compile-time build constants for a release build with debugging off, a fixed flavor name, and
 * version fields left at -1 and empty.
 */
package com.ixriza.sdk.base;

public final class BuildInfo {
    public final static boolean debug = false;
    public final static String packageName = "com.ixriza.sdk.base";
    public final static String buildType = "release";
    public final static String flavor = "koh";
    public final static int versionCode = -1;
    public final static String versionName = "";
}
