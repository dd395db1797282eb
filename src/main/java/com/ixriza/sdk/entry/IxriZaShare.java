package com.ixriza.sdk.entry;

import android.app.Activity;

import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.sdk.user.base.share.ShareLauncher;
import com.ixriza.sdk.user.base.share.model.ShareInfo;

/**
 * The game's share entry: type is a ShareLauncher type (1 Facebook, 2 Twitter, 3 WhatsApp ...).
 */
public class IxriZaShare {

    /**
     * Shares a link (url) with its title, picture and text on the platform of the given type; the
     * callback hears success, cancel or failure (failure has no code of its own: -1). The platforms take
     * no description, so it is not passed on.
     */
    public static void share(final int type, Activity activity, String url, String title, String picUrl, String content,
                             String description, final ShareCallback callback) {
        ShareLauncher.share(type, activity, content, title, picUrl, url, new com.ixriza.sdk.user.base.share.ShareCallback() {
            @Override
            public void onPicked(String platformId, ShareInfo info) {
                // WhatsApp reports nothing after its screen opens: being picked is its success
                if (type == ShareLauncher.TYPE_WHATSAPP) {
                    callback.onShareSuccess();
                }
            }

            @Override
            public void onShareSuccess() {
                callback.onShareSuccess();
            }

            @Override
            public void onShareCancel() {
                callback.onShareCancel();
            }

            @Override
            public void onShareFailed() {
                callback.onShareFailed(-1, "share failed");
            }
        });
    }
}
