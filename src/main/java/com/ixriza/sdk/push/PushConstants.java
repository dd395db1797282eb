/*
 * Fixed build flags and sentinels; PushCore returns empty as its token when no provider is set.
 */
package com.ixriza.sdk.push;

public final class PushConstants {
  public static final boolean debugMode = false;
  public static final String packageName = "com.ixriza.sdk.push";
  public static final String buildType = "release";
  public static final String productCode = "koh";
  public static final int noValue = -1;
  public static final String empty = "";
}
