/*
 * Converts an object to its String.valueOf text, or to an empty string when the object is null.
 */
package com.ixriza.sdk.base.util;

public class ObjectUtils {
    public ObjectUtils() {
    }

    public static String toStringSafe(Object obj) {
        String strSafe = "";
        if(obj != null) {
            strSafe = String.valueOf(obj);
        }

        return strSafe;
    }
}
