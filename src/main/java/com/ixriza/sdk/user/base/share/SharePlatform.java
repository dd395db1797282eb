/*
 * Contract for a share target. ShareManager sets the listener and then calls share, which
 * BaseSharePlatform routes through isAvailable to doShare. getPlatformId is the registry key,
 * getPlatformTarget is the chooser entry, and reset clears per-share state.
 */
package com.ixriza.sdk.user.base.share;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.user.base.share.model.ShareInfo;
import com.ixriza.sdk.user.base.share.model.ShareItem;

public interface SharePlatform {

    void setShareListener(ShareListener listener);

    void share(Activity activity, ShareInfo shareInfo);

    ShareItem getPlatformTarget();

    String getPlatformId();

    boolean isAvailable(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void reset();

    void doShare(Activity activity);
}
