/*
 * Shared string constants for separators and the platform name, plus one mutable static flag.
 */
package com.ixriza.sdk.base;

public class CommonConstants {
    public static final String space =" ";
    public static final String colon =":";
    public static final String platform = "android";

    public static boolean enabledFlag = false;
}
