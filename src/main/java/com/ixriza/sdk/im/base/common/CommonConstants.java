package com.ixriza.sdk.im.base.common;

public class CommonConstants {
    public static final String SPACE = " ";
    public static final String COLON = ":";
    public static final  String PLATFORM = "android";
    /**
     * Mutable global switch that is off by default.
     */
    public static boolean logEnabled = false;
}
