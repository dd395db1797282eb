package com.ixriza.sdk.component.util;

/**
 * The name the newer SDK parts use for util.FileUtils.
 */
public class FileIOUtils extends com.ixriza.sdk.util.FileUtils {
}
