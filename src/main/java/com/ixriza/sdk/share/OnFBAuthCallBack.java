/*
 * Three no-argument outcome callbacks: success, failure or cancel, carrying no data.
 */
package com.ixriza.sdk.share;

public interface OnFBAuthCallBack {
    void onSuccess();
    void onFailed();
    void onCancel();
}
