package com.ixriza.sdk.user.base;

import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * One way of logging in (passport, email, a third party), registered in UserInstanceManager under
 * its name.
 */
public interface IUserInstance {
    String getName();

    void onBeforeLogin();

    void onRemoteLoginFailed();

    void onRemoteLoginSuccess(AccountInfo loginAccount);

    void onRemoteVerifySessionIdFailed(String sessionId);
}
