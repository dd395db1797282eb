/*
 * Sends a local image to the Instagram app with an ACTION_SEND intent limited to its package, and
 * is offered only when that package is installed. ImageSharePlatform supplies the image path and
 * source type to applyImage. applyImage turns the path into a Uri, starts the app, reports picked,
 * and calls reset whatever the outcome.
 */
package com.ixriza.sdk.user.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.ixriza.sdk.util.PackageUtils;
import com.ixriza.sdk.user.base.share.platform.ImageSharePlatform;
import com.ixriza.sdk.user.base.share.model.ShareItem;
import com.ixriza.sdk.user.R;

import java.io.File;

public class InstagramSharePlatform extends ImageSharePlatform {
    private static String instagramPackage = "com.instagram.android";

    private InstagramSharePlatform() {
    }

    public static InstagramSharePlatform getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected void onInit() {
        super.onInit();

        shareTarget = new ShareItem();
        shareTarget.setIconResId(R.drawable.ixriza_share_instagram);
        shareTarget.setNameResId(R.string.sdk_instagram_info);
    }

    @Override
    public boolean isAvailable(Activity activity) {
        return PackageUtils.isAppInstalled(activity, instagramPackage);
    }


    @Override
    protected void applyImage(Activity activity, String localImagePath) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage(instagramPackage);
            shareIntent.setType("image/*");

            Uri uri = null;
            if (getImageSource() == ImageSharePlatform.ImageSourceType.DEFAULT) {
                uri = Uri.parse(localImagePath);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(localImagePath));
                } else {
                    uri = Uri.fromFile(new File(localImagePath));
                }
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(shareIntent);
            notifyPicked();
        } catch (ActivityNotFoundException e) {
            showNotInstalled(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        reset();
    }

    @Override
    public String getPlatformId() {
        return "instagram";
    }

    private static class SingletonHolder {
        private static InstagramSharePlatform instance = new InstagramSharePlatform();
    }
}
