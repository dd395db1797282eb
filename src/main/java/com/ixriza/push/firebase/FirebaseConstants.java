/*
 * Compile-time build settings for the Firebase push module, marking a release build with flavor
 * "koh", with no debug flag and no version set.
 */
package com.ixriza.push.firebase;

public final class FirebaseConstants {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixriza.push.firebase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "koh";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
