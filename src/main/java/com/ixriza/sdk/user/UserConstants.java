/*
 * Fixed build and package values for the user module, plus sentinels: -1 for no value and the
 * empty string.
 */
package com.ixriza.sdk.user;

public final class UserConstants {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.ixriza.sdk.user";
    public static final String BUILD_TYPE = "release";
    public static final String PREFIX = "koh";
    public static final int NO_VALUE = -1;
    public static final String EMPTY_STRING = "";
}
