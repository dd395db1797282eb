/*
 * Compile-time constants: release, non-debug build flags, the package name, a product code, and -1
 * and empty-string placeholders.
 */
package com.ixriza.sdk.data.base;

public final class SdkConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.ixriza.sdk.data.base";

    public static final String BUILD_TYPE = "release";

    public static final String PRODUCT_CODE = "koh";

    public static final int NO_VALUE = -1;

    public static final String EMPTY = "";

}
