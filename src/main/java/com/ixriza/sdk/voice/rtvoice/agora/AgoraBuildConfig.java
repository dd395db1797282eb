/*
 * Fixed build constants for the Agora voice module in a release build.
 */
package com.ixriza.sdk.voice.rtvoice.agora;

public final class AgoraBuildConfig {
  public static final boolean IS_DEBUG = false;
  public static final String PACKAGE_NAME = "com.ixriza.sdk.voice.rtvoice.agora";
  public static final String BUILD_TYPE = "release";
}
