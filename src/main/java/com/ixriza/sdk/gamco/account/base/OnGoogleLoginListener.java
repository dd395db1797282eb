package com.ixriza.sdk.gamco.account.base;

/**
 * Single no-argument callback signalling that a login has succeeded.
 */
public interface OnGoogleLoginListener {

    public void onLoginSuccess();
}
