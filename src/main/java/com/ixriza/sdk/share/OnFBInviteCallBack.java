/*
 * Outcome callbacks in which only the failure path carries data, a FacebookException.
 */
package com.ixriza.sdk.share;

import com.facebook.FacebookException;

public interface OnFBInviteCallBack {
    void onSuccess();

    void onCancel();

    void onFailed(FacebookException e);
}
