package com.ixriza.sdk.util;

/**
 * Request signatures: the MD5 of the query (or body) with the secret appended by the caller.
 */
public class SignUtils {

    public static String sign(String text) {
        return DigestUtils.md5(text);
    }

    public static String hash(String text) {
        return DigestUtils.md5(text);
    }
}
