/*
 * Receiver for login outcomes and user-info updates; USER_INFO_UPDATE is the type code sent after
 * a password change.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.IxriZaUserInfo;

public interface LoginStateListener {

    int USER_INFO_UPDATE = 1;

    void onLoginSuccess(IxriZaUserInfo entity);

    void onUserInfoChanged(int type, IxriZaUserInfo ixriZaUserInfo);

    void onLoginFailed();
}
