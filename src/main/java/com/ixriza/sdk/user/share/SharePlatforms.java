/*
 * Returns a new array of the four share platform singletons on each call, in the order shown.
 */
package com.ixriza.sdk.user.share;

import com.ixriza.sdk.user.base.share.SharePlatform;

public class SharePlatforms {

    public static SharePlatform[] getPlatforms() {
        return new SharePlatform[]{
                FacebookSharePlatform.getInstance(),
                WhatsAppSharePlatform.getInstance(),
                TwitterSharePlatform.getInstance(),
                InstagramSharePlatform.getInstance()
        };
    }
}
