/*
 * Keeps the build type in one static field that stays null until a setter runs, so isRelease
 * returns false until then. Either setter given false stores RELEASE, and whichever setter ran
 * last decides the value.
 */
package com.ixriza.sdk.base.config;

public class BuildEnvironment {

    public static BuildType environment;

    public static void setBetaMode(boolean isBeta) {
        if (isBeta) {
            environment = BuildType.BETA;
        } else {
            environment = BuildType.RELEASE;
        }
    }

    public static void setDebugMode(boolean isDebug) {
        if (isDebug) {
            environment = BuildType.DEBUG;
        } else {
            environment = BuildType.RELEASE;
        }
    }

    public static boolean isRelease() {
        return environment == BuildType.RELEASE;
    }
}
