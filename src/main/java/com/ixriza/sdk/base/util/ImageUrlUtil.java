package com.ixriza.sdk.base.util;

/**
 * The name some callers use for UrlUtils' image checks.
 */
public class ImageUrlUtil extends UrlUtils {
}
