/*
 * String keys for user-action result maps: account ids, name, type, bound platform and error
 * details. As annotation members these are implicitly public static final constants.
 */
package com.ixriza.sdk.user.base;

public @interface IxriZaUserApiResultDataKey {
    String KEY_ACCOUNT_USER_ID = "userId";
    String KEY_ACCOUNT_AUTH_ID = "authId";
    String KEY_ACCOUNT_ORIGINAL_ID = "originalId";
    String KEY_ACCOUNT_USER_NAME = "userName";
    String KEY_ACCOUNT_USER_TYPE = "userType";
    String KEY_ACCOUNT_BIND_PLATFORM = "platform";
    String KEY_ACCOUNT_ACTION_ERROR = "error";
    String KEY_ACCOUNT_ACTION_ERROR_CODE = "errorCode";
    String KEY_ACCOUNT_ACTION_ERROR_MSG = "errorMsg";
}
