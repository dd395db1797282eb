package com.ixriza.sdk.voice.rtvoice.base;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.ixriza.sdk.voice.rtvoice.base";
  public static final String BUILD_TYPE = "release";
}
