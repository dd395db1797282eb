package com.ixriza.sdk.portrait.callback;

import com.ixriza.sdk.portrait.entity.GetLatestAvatarInfoResp;

/**
 * The user's latest avatar submission, as the server knows it.
 */
public interface GetLatestAvatarInfoCallback {

    void onSuccess(GetLatestAvatarInfoResp resp);

    /** @param errorCode one of IxriZaAvatar.ERROR_* */
    void onError(int errorCode);
}
