package com.ixriza.sdk.portrait.callback;

/**
 * Result of reporting another player's avatar.
 */
public interface OnReportAvatarCallback {

    void onSuccess();

    /** @param errorCode one of IxriZaAvatar.ERROR_* */
    void onError(int errorCode);
}
