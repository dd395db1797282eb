/*
 * Static checks for account form fields: email, password, password confirmation, verification code
 * and mobile number. Each check stops at the first rule that fails and hands that rule's string
 * resource to ToastUtil.show, so the user sees one message at a time. The boolean methods return
 * true only when every rule passes. The check*Code methods return int codes that separate a
 * password mismatch from every other failure. In every method, blank checks for all fields come
 * before any format check, and the equality test comes last among the password checks.
 */
package com.ixriza.sdk.user.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.util.StringUtil;
import com.ixriza.sdk.util.ToastUtil;

public class InputValidator {

    /**
     * check*Code methods return RESULT_OK, RESULT_FAILURE or RESULT_MISMATCH. RESULT_MISMATCH
     * comes back only when both passwords passed every other check but differ.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_MISMATCH = -2;
    public static final int RESULT_UNKNOWN = -3;

    /**
     * The email rules run in this order: not null or empty, shorter than 50 characters, then
     * StringUtil.isValidEmail. Several methods below repeat the same three checks inline, so a
     * change to the email rules must be made in each of them.
     */
    public static boolean validateEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(context, R.string.sdk_email_cannot_be_blank_message);
            return false;
        }
        // The limit is exclusive: a 49-character address goes on to the format check, while a
        // 50-character one fails here even if well formed.
        if (email.length() >= 50) {
            ToastUtil.show(context, R.string.sdk_email_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidEmail(email)) {
            ToastUtil.show(context, R.string.sdk_email_format_invalid_message);
            return false;
        }
        return true;
    }

    /**
     * Runs the email rules first, then the password rules as in validatePassword. A blank password
     * is reported only once the email is valid.
     */
    public static boolean validateEmailAndPassword(Context context, String email, String password) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(context, R.string.sdk_email_cannot_be_blank_message);
            return false;
        }
        if (email.length() >= 50) {
            ToastUtil.show(context, R.string.sdk_email_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidEmail(email)) {
            ToastUtil.show(context, R.string.sdk_email_format_invalid_message);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_password_cannot_be_blank_message);
            return false;
        }
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        return true;
    }

    /**
     * Both password fields are checked for blankness before either is checked for format. For
     * example, password "x" that fails isValidPassword and reenter "" produce the reenter-blank
     * message, not the out-of-range one.
     */
    public static boolean validateEmailPasswordPair(Context context, String email, String password, String reenterPassword) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil.show(context, R.string.sdk_email_cannot_be_blank_message);
            return false;
        }
        if (email.length() >= 50) {
            ToastUtil.show(context, R.string.sdk_email_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidEmail(email)) {
            ToastUtil.show(context, R.string.sdk_email_format_invalid_message);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_password_cannot_be_blank_message);
            return false;
        }
        if (TextUtils.isEmpty(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return false;
        }
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidPassword(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        // Reached only after both strings are non-empty, so equals never sees null here.
        if (!password.equals(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_passwords_do_not_match_message);
            return false;
        }
        return true;
    }

    /**
     * checkLoginForMobile also uses this for its password part, so messages shown here appear at
     * mobile login too.
     */
    public static boolean validatePassword(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_password_cannot_be_blank_message);
            return false;
        }
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        return true;
    }

    /**
     * Checks only the confirmation field on its own; it is not compared with any password.
     */
    public static boolean validateReenterPassword(Context context, String reenterPassword) {
        if (TextUtils.isEmpty(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return false;
        }
        if (!StringUtil.isValidPassword(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        return true;
    }

    /**
     * Same order as the password part of validateEmailPasswordPair: both blank checks, both format
     * checks, then equality.
     */
    public static boolean validatePasswordPair(Context context, String password, String reenterPassword) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_password_cannot_be_blank_message);
            return false;
        }
        if (TextUtils.isEmpty(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return false;
        }
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidPassword(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!password.equals(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_passwords_do_not_match_message);
            return false;
        }
        return true;
    }

    /**
     * The current password is only checked for blankness and format. Only newPassword and
     * reenterPassword are compared; nothing tests whether the new password equals the current one.
     */
    public static boolean validateChangePassword(Context context,
                                                 String password,
                                                 String newPassword,
                                                 String reenterPassword) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_current_password_cannot_be_blank_message);
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(context, R.string.sdk_new_password_cannot_be_blank_message);
            return false;
        }
        if (TextUtils.isEmpty(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return false;
        }
        // All three fields share one out-of-range message, so the toast does not say which field
        // failed.
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidPassword(newPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidPassword(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!newPassword.equals(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_passwords_do_not_match_message);
            return false;
        }
        return true;
    }

    /**
     * The verification code is checked for blankness together with the passwords, but its format
     * is checked only after the passwords match. For example, differing passwords plus a malformed
     * code produce the mismatch message.
     */
    public static boolean validateResetPassword(Context context,
                                                String newPassword,
                                                String reenterPassword,
                                                String verificationCode) {
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(context, R.string.sdk_new_password_cannot_be_blank_message);
            return false;
        }
        if (TextUtils.isEmpty(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return false;
        }
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.show(context, R.string.sdk_verification_code_cannot_be_blank_message);
            return false;
        }
        if (!StringUtil.isValidPassword(newPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!StringUtil.isValidPassword(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return false;
        }
        if (!newPassword.equals(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_passwords_do_not_match_message);
            return false;
        }
        if (!StringUtil.isValidVerificationCode(verificationCode)) {
            ToastUtil.show(context, R.string.sdk_verification_code_invalid_message);
            return false;
        }
        return true;
    }

    /**
     * Same checks and order as validateChangePassword. Any blank or badly formed field returns
     * RESULT_FAILURE, and only differing new and confirmation passwords return RESULT_MISMATCH.
     */
    public static int checkChangePasswordCode(Context context,
                                              String password,
                                              String newPassword,
                                              String reenterPassword) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_current_password_cannot_be_blank_message);
            return RESULT_FAILURE;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(context, R.string.sdk_new_password_cannot_be_blank_message);
            return RESULT_FAILURE;
        }
        if (TextUtils.isEmpty(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return RESULT_FAILURE;
        }
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return RESULT_FAILURE;
        }
        if (!StringUtil.isValidPassword(newPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return RESULT_FAILURE;
        }
        if (!StringUtil.isValidPassword(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return RESULT_FAILURE;
        }
        if (!newPassword.equals(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_passwords_do_not_match_message);
            return RESULT_MISMATCH;
        }
        return RESULT_OK;
    }

    /**
     * A blank first password shows the new-password-blank message here, where validatePasswordPair
     * shows the plain password-blank one.
     */
    public static int checkPasswordPairCode(Context context,
                                              String password,
                                              String reenterPassword) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_new_password_cannot_be_blank_message);
            return RESULT_FAILURE;
        }
        if (TextUtils.isEmpty(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_reenter_password_cannot_be_blank_message);
            return RESULT_FAILURE;
        }
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return RESULT_FAILURE;
        }
        if (!StringUtil.isValidPassword(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return RESULT_FAILURE;
        }
        if (!password.equals(reenterPassword)) {
            ToastUtil.show(context, R.string.sdk_passwords_do_not_match_message);
            return RESULT_MISMATCH;
        }
        return RESULT_OK;
    }

    /**
     * Like validatePassword, but it returns codes and a blank value shows the new-password-blank
     * message.
     */
    public static int checkPasswordCode(Context context, String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(context, R.string.sdk_new_password_cannot_be_blank_message);
            return RESULT_FAILURE;
        }
        if (!StringUtil.isValidPassword(password)) {
            ToastUtil.show(context, R.string.sdk_password_out_of_range_message);
            return RESULT_FAILURE;
        }
        return RESULT_OK;
    }

    /**
     * A blank code and a malformed code both return RESULT_FAILURE; only the message differs.
     */
    public static int checkVerificationCode(Context context, String verificationCode) {
        if (TextUtils.isEmpty(verificationCode)) {
            ToastUtil.show(context, R.string.sdk_verification_code_cannot_be_blank_message);
            return RESULT_FAILURE;
        }
        if (!StringUtil.isValidVerificationCode(verificationCode)) {
            ToastUtil.show(context, R.string.sdk_verification_code_invalid_message);
            return RESULT_FAILURE;
        }
        return RESULT_OK;
    }

    /**
     * Text made only of digits and '*': a typed mobile number or the masked one of a saved account.
     */
    public static boolean isNumberOrStar(String text) {
        // Null and empty text both give false, so an empty field never counts as a number.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Character.isDigit accepts Unicode decimal digits from any script, not only ASCII 0
            // to 9, so such characters also pass.
            if (c != '*' && !Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A mobile login: the number must be given (only digits when checkNumber is set) and the
     * password valid.
     */
    public static boolean checkLoginForMobile(Context context, String mobile, String password, boolean checkNumber) {
        // With checkNumber false, any non-empty mobile passes, such as a masked "138****". With it
        // true, "13*4" fails the format check, because TextUtils.isDigitsOnly rejects '*'.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(context, R.string.sdk_mobile_cannot_be_blank_message);
            return false;
        }
        if (checkNumber && !TextUtils.isDigitsOnly(mobile)) {
            ToastUtil.show(context, R.string.sdk_mobile_format_invalid_message);
            return false;
        }
        // Once the mobile passes, the result and any message come from validatePassword.
        return validatePassword(context, password);
    }
}
