package com.ixriza.sdk.core.util;

import java.io.IOException;

/**
 * Tells transport failures (no connection, timeout, reset: any I/O error) from server answers.
 */
public class NetWorkUtil {

    public static boolean isNetworkException(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof IOException) {
                return true;
            }
        }
        return false;
    }
}
