package com.ixriza.sdk.util;

import java.util.regex.Pattern;

/**
 * Account input rules: e-mail form, password of 6 to 20 characters, verification code of 4 to 6 digits.
 */
public class StringUtil {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern VERIFICATION_CODE = Pattern.compile("^\\d{4,6}$");

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isValidVerificationCode(String code) {
        return code != null && VERIFICATION_CODE.matcher(code).matches();
    }
}
