package com.ixriza.sdk.user.base;

/**
 * Result of checking an email address: whether its passport exists, whether it is used elsewhere
 * and whether it may be bound.
 */
public abstract class CheckEmailCallback {
    public void onStart() {
    }

    public void onComplete() {
    }

    public abstract void onSuccess(boolean isEmailExist, boolean isEmailExistElseWhere, boolean valid);
}
