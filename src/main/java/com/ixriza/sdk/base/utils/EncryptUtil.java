package com.ixriza.sdk.base.utils;

import com.ixriza.sdk.common.global.SDKConstants;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes as lower-case hex.
 */
public class EncryptUtil {

    public static String md5(String text) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * A password is sent as the MD5 of the salted text.
     */
    public static String encryptPwd(String password) throws NoSuchAlgorithmException {
        return md5(SDKConstants.MD5_ENCRYP_PRE + password + SDKConstants.MD5_ENCRYP_LATE);
    }
}
