/*
 * Holds a single compile-time switch, set to true.
 */
package com.ixriza.sdk.base;

public class Features {
    public static final boolean enabled = true;
}
