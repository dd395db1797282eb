package com.ixriza.sdk.core.util;

/**
 * Stands where the SDK decodes its own hidden strings. The encoding is not part of this tree, so
 * decrypt decodes nothing and hands the text back as stored.
 */
public class DecryptUtil {

    public static String decrypt(String text) {
        return text;
    }
}
