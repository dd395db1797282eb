package com.ixriza.sdk.user.google;

/**
 * Result of a Google Play Games sign-in: the server auth code, an error or a cancel.
 */
public abstract class OnAuthCallBack {
    public abstract void onLoginSuccess(String authCode);

    public void onLoginError() {
    }

    public void onLoginCancel() {
    }
}
