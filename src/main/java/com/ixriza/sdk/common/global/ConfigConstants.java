/*
 * Holds three build-mode codes and a non-final MODE that starts at MODE_RELEASE and can be
 * reassigned.
 */
package com.ixriza.sdk.common.global;

public class ConfigConstants {

    public static final int MODE_DEBUG = 1;
    public static final int MODE_BETA = 2;
    public static final int MODE_RELEASE = 3;

    public static  int MODE = MODE_RELEASE;

    public static final String FLURRY_KEY = "YOUR_FLURRY_KEY";
}
