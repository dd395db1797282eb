/*
 * Two compile-time boolean flags, both fixed at false.
 */
package com.ixriza.sdk.common.constants;

public class UniqueConstants {

    public static final boolean isIranVersion = false;

    public static final boolean isUseCustomFont = false;

}
