package com.ixriza.sdk.user.base.util;

import android.text.TextUtils;

import com.ixriza.sdk.util.DigestUtils;

/**
 * Passwords leave the device only as their digest, as the older user API sends them.
 */
public class PwdUtil {
    public static String encryptSDKPwd(String password) {
        return TextUtils.isEmpty(password) ? password : DigestUtils.digest(password);
    }
}
