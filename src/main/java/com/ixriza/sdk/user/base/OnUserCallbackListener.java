/*
 * Callbacks for user lifecycle events: reload, account binding with its platform, login success,
 * failure or cancel, user-info changes with a status code, and hikitsugi login failure with a
 * request code and message.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.IxriZaUserInfo;

public interface OnUserCallbackListener {

    int USER_INFO_CHANGED_STATUS_CODE_PASSWORD_CHANGED = 1;

    void onUserReload();

    void onUserBound(@IxriZaAccountPlatform int accountPlatform);

    void onUserLoginCancel();

    void onUserLoginSuccess(IxriZaUserInfo userInfo);

    void onUserLoginFailed();

    void onUserInfoChanged(int statusCode, IxriZaUserInfo userInfo);

    void onHikitsugiLoginFailed(int requestCode, String errorMsg);
}
