package com.ixriza.sdk.portrait.callback;

import com.ixriza.sdk.portrait.entity.SubmitAvatarResp;

/**
 * Result of choosing, uploading and submitting a new avatar.
 */
public interface OnSubmitAvatarCallback {

    /** The picture is being uploaded. */
    void onUploading();

    void onSuccess(SubmitAvatarResp resp);

    /** @param errorCode one of IxriZaAvatar.ERROR_* */
    void onError(int errorCode);
}
