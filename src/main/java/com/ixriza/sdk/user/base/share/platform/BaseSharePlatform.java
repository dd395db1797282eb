/*
 * Base for share platforms that holds the per-share listener and ShareInfo. share checks
 * availability, rejects a null activity or info as a failure, stores the info, and runs doShare,
 * turning any exception into a failure. The success, failed and cancel notifiers call the listener
 * and then reset, so later notifications in the same share reach nobody. notifyPicked leaves both
 * listener and info in place.
 */
package com.ixriza.sdk.user.base.share.platform;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.ShareCallback;
import com.ixriza.sdk.user.base.share.ShareListener;
import com.ixriza.sdk.user.base.share.SharePlatform;
import com.ixriza.sdk.user.base.share.model.ShareInfo;
import com.ixriza.sdk.user.base.share.model.ShareItem;
import com.ixriza.sdk.util.ToastUtils;

public abstract class BaseSharePlatform implements SharePlatform {

    /**
     * 分享到的平台
     */
    protected ShareItem shareTarget;

    /**
     * 分享内容
     */
    protected ShareInfo shareInfo;

    private ShareListener listener;

    protected BaseSharePlatform() {
        // onInit runs inside the superclass constructor, before subclass field initializers, so
        // overrides cannot rely on their own initialized fields.
        onInit();
    }

    @Override
    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    protected void notifySuccess() {
        if (listener != null) {
            listener.onShareSuccess();
        }
        reset();
    }

    protected void notifyFailed() {
        if (listener != null) {
            listener.onShareFailed();
        }
        reset();
    }

    protected void notifyCancel() {
        if (listener != null) {
            listener.onShareCancel();
        }
        reset();
    }

    protected void notifyPicked() {
        // Unlike the other notifiers this does not reset, so listener and shareInfo remain set
        // afterwards.
        if (listener != null && listener instanceof ShareCallback) {
            ((ShareCallback) listener).onPicked(getPlatformId(), shareInfo);
        }
    }

    protected void showNotInstalled(Activity activity) {
        // With no target or a name resource of 0 or below, no toast appears and, because of this
        // return, no reset happens either.
        if (shareTarget == null || shareTarget.getNameResId() <= 0) {
            return;
        }
        String msgText = activity.getString(R.string.sdk_share_not_install_message);
        // Replaces the "${1}" placeholder in the message with the platform's display name.
        msgText = msgText.replace("${1}", activity.getString(shareTarget.getNameResId()));
        // Shows the toast through the SDK context rather than the activity.
        ToastUtils.showShort(SdkContext.getContext(), msgText);
        reset();
    }

    @Override
    public ShareItem getPlatformTarget() {
        return shareTarget;
    }

    /**
     * 初始化构造
     */
    protected void onInit() {
    }

    @Override
    public boolean isAvailable(Activity activity) {
        return true;
    }

    @Override
    public void share(Activity activity, ShareInfo info) {
        // Availability is checked before the null check, so isAvailable overrides may receive a
        // null activity.
        if (!isAvailable(activity)) {
            showNotInstalled(activity);
            return;
        }
        if (activity == null || info == null) {
            notifyFailed();
            return;
        }
        // Stored before doShare because subclasses read the info from this field.
        shareInfo = info;
        try {
            doShare(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from doShare becomes a failure callback followed by reset.
            notifyFailed();
        }
    }

    /**
     * 清空
     */
    @Override
    public void reset() {
        listener = null;
        shareInfo = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
