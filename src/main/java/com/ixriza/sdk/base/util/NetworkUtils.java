package com.ixriza.sdk.base.util;

/**
 * The name some callers use for NetworkInfo.
 */
public class NetworkUtils extends NetworkInfo {
}
