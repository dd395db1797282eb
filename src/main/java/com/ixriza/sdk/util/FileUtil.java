package com.ixriza.sdk.util;

/**
 * The name some callers use for FileUtils.
 */
public class FileUtil extends FileUtils {
}
