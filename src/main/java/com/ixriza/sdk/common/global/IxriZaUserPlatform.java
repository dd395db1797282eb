package com.ixriza.sdk.common.global;

/**
 * The SDK support login user's platform type
 *
 */
public enum IxriZaUserPlatform {
  /**
   * Declaration order fixes each constant's ordinal(), so reordering changes those values.
   */
  EMAIL, GOOGLE, FACEBOOK, INSTAGRAM
}
