/*
 * Game-side hook that receives login success, with user info, or failure.
 */
package com.ixriza.sdk.gamco.account.base;

import com.ixriza.sdk.IxriZaUserInfo;

public interface LoginCallback {

    public void onLoginSuccess(IxriZaUserInfo info);

    public void onLoginFailed();
}
