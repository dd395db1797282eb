package com.ixriza.sdk.config;

/**
 * SDK 编译信息
 */
public final class BuildInfo {

    /**
     * Module 包名
     */
    public static final String PACKAGE_NAME = "com.ixriza.sdk.entry";

    /**
     * Debug 编译
     */
    public static final boolean DEBUG = false;


    /**
     * 编译版本
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 渠道标示
     */
    public static final String FLAVOR = "koh";

    /**
     * 版本名称
     */
    public static final String VERSION_NAME = "";

    /**
     * 版本号
     */
    public static final int VERSION_CODE = -1;
}
