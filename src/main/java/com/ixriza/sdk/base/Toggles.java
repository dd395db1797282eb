/*
 * Three compile-time boolean switches, all set to false.
 */
package com.ixriza.sdk.base;

public class Toggles {
    public static final boolean firstFlag = false;

    public static final boolean secondFlag = false;

    public static final boolean thirdFlag = false;
}
