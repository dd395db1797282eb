package com.ixriza.sdk.callback.share;

public interface ShareCallback {
    void onShareSuccess();

    void onShareCancel();

    void onShareFailed(int code, String message);
}
