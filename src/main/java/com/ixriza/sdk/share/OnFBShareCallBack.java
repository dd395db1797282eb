/*
 * Three no-argument callbacks reporting whether a share succeeded, failed or was cancelled.
 */
package com.ixriza.sdk.share;

public interface OnFBShareCallBack {
    void onShareSuccess() ;
    void onShareFailed() ;
    void onShareCancel() ;
}
