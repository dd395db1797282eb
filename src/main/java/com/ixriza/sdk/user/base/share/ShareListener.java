/*
 * Outcome callbacks for one share; BaseSharePlatform calls one of them and then clears the
 * listener through reset.
 */
package com.ixriza.sdk.user.base.share;

public interface ShareListener {

    void onShareSuccess();

    void onShareCancel();

    void onShareFailed();

}
