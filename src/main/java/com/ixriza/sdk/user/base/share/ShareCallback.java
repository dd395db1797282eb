/*
 * Share listener that can also learn which platform and share info were picked;
 * BaseSharePlatform.notifyPicked calls onPicked only for listeners of this type.
 */
package com.ixriza.sdk.user.base.share;

import com.ixriza.sdk.user.base.share.model.ShareInfo;

public interface ShareCallback extends ShareListener {

    void onPicked(String platformId, ShareInfo info);

}
