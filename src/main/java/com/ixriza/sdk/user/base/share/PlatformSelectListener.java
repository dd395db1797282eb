/*
 * Callback that receives the platform id of the entry a user taps in the share chooser.
 */
package com.ixriza.sdk.user.base.share;

public interface PlatformSelectListener {

    void onPlatformSelected(String platformId);

}
