package com.ixriza.sdk.user.base;

/**
 * Hooks of a user-info sync: as UserApiActionCallback, plus onAccountDelete when the server
 * answers that the account is being deleted.
 */
public abstract class SyncUserInfoApiActionCallback extends UserApiActionCallback {
    public void onAccountDelete() {
    }
}
