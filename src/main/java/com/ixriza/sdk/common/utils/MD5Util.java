package com.ixriza.sdk.common.utils;

import java.security.MessageDigest;

/** MD5 of request strings. */
public class MD5Util {

    /** Lower-case hex MD5 of the UTF-8 bytes of text ("" for null). */
    public static String ONEMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
