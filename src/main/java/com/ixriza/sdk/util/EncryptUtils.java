package com.ixriza.sdk.util;

/**
 * Stands where the SDK's encoded storage form is read. The encoding is not part of this tree, so
 * decrypt decodes nothing and hands the text back as stored.
 */
public class EncryptUtils {

    public static String decrypt(String text) {
        return text;
    }
}
