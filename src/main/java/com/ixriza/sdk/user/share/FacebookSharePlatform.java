/*
 * Shares the share info's URL as a link through the Facebook SDK ShareDialog and maps the SDK
 * callbacks to the base class's picked, success, cancel and failed notifications. It is a lazily
 * created singleton. onInit sets up the CallbackManager and the ShareItem shown in the share list.
 * Activity results must be forwarded to onActivityResult, or the dialog's outcome never arrives.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.ixriza.sdk.user.base.share.platform.BaseSharePlatform;
import com.ixriza.sdk.user.base.share.model.ShareItem;
import com.ixriza.sdk.user.R;

public class FacebookSharePlatform extends BaseSharePlatform {
    private CallbackManager callbackManager;

    private FacebookSharePlatform() {}

    public static FacebookSharePlatform getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void onInit() {
        super.onInit();

        callbackManager = CallbackManager.Factory.create();

        shareTarget = new ShareItem();
        shareTarget.setIconResId(R.drawable.ixriza_share_facebook);
        shareTarget.setNameResId(R.string.sdk_facebook_info);
    }

    @Override
    public void doShare(Activity activity) {
        // When no dialog can show link content, the share fails at once and nothing is displayed.
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            notifyFailed();
            return;
        }

        ShareDialog shareDialog = new ShareDialog(activity);

        // Each share creates a new dialog and a new callback registration, all on the one
        // CallbackManager.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                handleSuccess(result);
            }

            protected void handleSuccess(Sharer.Result result) {
                notifySuccess();
            }

            @Override
            public void onCancel() {
                notifyCancel();
            }

            @Override
            public void onError(FacebookException error) {
                notifyFailed();
            }
        });

        ShareLinkContent.Builder shareBuilder = new ShareLinkContent.Builder();
        shareBuilder.setContentUrl(Uri.parse(shareInfo.getUrl()));

        shareDialog.show(shareBuilder.build(), ShareDialog.Mode.AUTOMATIC);

        // Picked is reported as soon as the dialog is shown; success, cancel or failure comes
        // later through the callback.
        notifyPicked();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Guarded because the manager does not exist until onInit has run.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getPlatformId() {
        return "facebook";
    }

    private static class SingletonHolder {
        private static FacebookSharePlatform instance = new FacebookSharePlatform();
    }
}
