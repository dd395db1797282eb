/*
 * Image-sharing base that asks for photo permission, fetches an image and passes its path to
 * applyImage. It tries sources in a fallback chain: the ShareInfo url (CONTENT), then the settings
 * share url (SETTINGS), then a bundled drawable (DEFAULT). imageSource records the current step so
 * onError knows which source to try next. A loading dialog shows while loads run, cancelling it
 * disposes the load and reports cancel, and reset clears the listener, dialog, subscription and
 * source.
 */
package com.ixriza.sdk.user.base.share.platform;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.module.SocialBridge;
import com.ixriza.sdk.base.permission.PermissionDialogs;
import com.ixriza.sdk.base.view.dialog.LoadingDialog;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.util.ImageDownloader;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

public abstract class ImageSharePlatform extends BaseSharePlatform {

    /**
     * Passed to ImageDownloader as the directory and file name, so every cached download uses the
     * same fixed location.
     */
    private static String sharePicDir = SdkContext.sdkDirectory + "share";

    private static String PIC_NAME = "sharePic";     // 分享图片文件名

    private Disposable disposable;

    private LoadingDialog progressDialog;

    /**
     * Null outside a load, and CONTENT, SETTINGS or DEFAULT while one runs; reset sets it back to
     * null.
     */
    private ImageSourceType imageSource;        // 分享图片的来源

    protected ImageSourceType getImageSource() {
        return imageSource;
    }

    @Override
    public void doShare(final Activity activity) {
        // Requests the permission with the SDK context, not the activity.
        PermissionDialogs.requestSharePhotoPermission(SdkContext.getContext(), new PermissionCallback() {
            @Override
            public void onGranted() {
                imageSource = ImageSourceType.CONTENT;
                // Takes the image address from the ShareInfo url field; imagePath is not read
                // here.
                String sharePicUrl = shareInfo.getUrl();
                if (StringUtils.isEmpty(sharePicUrl)) {
                    loadFromSettings(activity);
                    return;
                }
                loadImage(activity, sharePicUrl);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // A denied permission ends as a failure followed by reset.
                notifyFailed();
            }
        });
    }

    private void showProgress(Activity activity) {
        // Reuses a dialog that is already showing, so a fallback load does not stack a second one.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new LoadingDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog disposes the running load, so neither onNext nor a
                // fallback runs afterwards, and the listener hears the cancel.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                notifyCancel();
            }
        });
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    private void loadImage(Activity activity, String url) {
        // Replaces the stored subscription; subscribing triggers the observer's onStart, which
        // shows the dialog.
        disposable = ImageDownloader.cacheImage(activity, url, sharePicDir, PIC_NAME)
                .subscribeWith(new ImageShareObserver(activity));
    }

    private void loadImageRes(Activity activity, int resourceId) {
        disposable = ImageDownloader.getResourceUri(activity, resourceId)
                .subscribeWith(new ImageShareObserver(activity));
    }

    private void loadFromSettings(Activity activity) {
        // Set before the url check so an error from this load falls through to DEFAULT.
        imageSource = ImageSourceType.SETTINGS;
        String url = SocialBridge.getSettingsShareUrl();
        if (StringUtils.isEmpty(url)) {
            // With no settings url, skips straight to the bundled image.
            loadDefault(activity);
            return;
        }
        loadImage(activity, url);
    }

    private void loadDefault(Activity activity) {
        imageSource = ImageSourceType.DEFAULT;
        loadImageRes(activity, R.drawable.ixriza_share_default);
    }

    @Override
    public void reset() {
        super.reset();
        // Dismisses the dialog before dropping it; the subscription reference is only cleared, not
        // disposed.
        hideProgress();
        progressDialog = null;
        disposable = null;
        imageSource = null;
    }

    private class ImageShareObserver extends DisposableObserver {

        private Activity activity;

        private ImageShareObserver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            super.onStart();
            showProgress(activity);
        }

        @Override
        public void onNext(Object pathUri) {
            // A non-String item would throw ClassCastException here.
            onPathReady((String) pathUri);
        }

        @Override
        public void onError(Throwable e) {
            // Null means reset has already run, so there is no next source and only the dialog is
            // hidden.
            if (imageSource == null) {
                hideProgress();
                return;
            }
            // Example: a failing CONTENT url moves to SETTINGS, and a failure there moves to
            // DEFAULT. A DEFAULT failure shows a toast and stops without calling the listener.
            if (imageSource == ImageSourceType.CONTENT) {
                // The dialog stays up across fallbacks, because the next load's showProgress skips
                // when it is already showing.
                loadFromSettings(activity);
            } else if (imageSource == ImageSourceType.SETTINGS) {
                loadDefault(activity);
            } else {
                // 显示加载错误提示语句
                ToastUtils.showShort(activity, R.string.sdk_share_failure_message);
                hideProgress();
            }
        }

        @Override
        public void onComplete() {
            // Completion only hides the dialog; reporting the outcome is left to applyImage.
            hideProgress();
        }

        public void onPathReady(String pathUri) {
            applyImage(activity, pathUri);
        }
    }

    /**
     * Receives the cached file path or resource uri emitted by the load; called from onNext.
     */
    protected abstract void applyImage(Activity activity, String imagePath);

    public enum ImageSourceType {
        CONTENT, SETTINGS, DEFAULT
    }
}
