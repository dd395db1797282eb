package com.ixriza.sdk.gamco.account.base;

import com.ixriza.sdk.IxriZaUserInfo;

/**
 * Game-side hook that reports whether an account bind succeeded.
 */
public interface OnBindCallback {

    public void onBindSuccess(IxriZaUserInfo info);

    public void onBindFailed();
}
