package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * Result of logging in through a platform for a caller that handles the account itself.
 */
public interface IUserPlatformLoginListener {
    void onLoginSuccess(AccountInfo accountInfo);

    void onLoginFail();

    void onLoginCancel();
}
