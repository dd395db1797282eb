package com.ixriza.sdk.user.base;

/**
 * Hooks of one user action (request): every hook is a no-op, so callers override what they need.
 * onServerError answers whether the caller handled the server's error code itself.
 */
public abstract class UserApiActionCallback {
    public void onStart() {
    }

    public void onSuccess() {
    }

    public void onComplete() {
    }

    public void onFailed() {
    }

    public boolean onServerError(String code, String message) {
        return false;
    }
}
