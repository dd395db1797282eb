package com.ixriza.sdk.base.util;

/**
 * The name base.util callers use for util.FileUtils.
 */
public class FileUtils extends com.ixriza.sdk.util.FileUtils {
}
