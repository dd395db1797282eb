package com.ixriza.sdk.user.base;

/**
 * Result of checking an email or mobile identify id: whether its passport exists, whether it has
 * an account in this project, whether it is valid and whether it is bound.
 */
public abstract class CheckIdentifyIdCallback {
    public void onStart() {
    }

    public void onComplete() {
    }

    public void onFailed() {
    }

    public boolean onServerError(String code, String message) {
        return false;
    }

    public abstract void onSuccess(boolean passportCreated, boolean projectExisted, boolean validFlag, boolean bindFlag);
}
