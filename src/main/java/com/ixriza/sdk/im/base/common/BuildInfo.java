package com.ixriza.sdk.im.base.common;

public class BuildInfo {
    /**
     * Compile-time constants are inlined into callers, so callers must be recompiled after a
     * change.
     */
    public static final String VERSION = "2.21.1";
    public static final String SEPARATOR = " ";
}
