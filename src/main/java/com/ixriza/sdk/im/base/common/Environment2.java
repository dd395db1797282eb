package com.ixriza.sdk.im.base.common;

public class Environment2 {
    public enum EnvironmentType {
        DEBUG, BETA, RELEASE
    }

    /**
     * Stays DEBUG until set. ServerUrls reads it only once, when it loads.
     */
    public static EnvironmentType current = EnvironmentType.DEBUG;

    public Environment2() {
    }

    public static void setEnvironment(EnvironmentType type) {
        current = type;
    }

    /**
     * false selects RELEASE and never DEBUG.
     */
    public static void setBetaEnabled(boolean beta) {
        if (beta) {
            current = EnvironmentType.BETA;
        } else {
            current = EnvironmentType.RELEASE;
        }
    }
}
