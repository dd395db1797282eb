package com.ixriza.sdk.social.b;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of a web page reply's rspData when the page asks for encode:true: the JSON text's
 * UTF-8 bytes, sent as Base64 text.
 */
public class RspDataEncoder {

    public static byte[] toUtf8Bytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toBase64(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
