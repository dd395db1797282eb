package com.ixriza.sdk.user.base;

/**
 * Hooks of a verification-code request; a failure carries the server's code ("" for other errors).
 */
public abstract class VerifyCodeApiActionCallback {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onComplete() {
    }

    public void onFailed(String code, Throwable throwable) {
    }
}
