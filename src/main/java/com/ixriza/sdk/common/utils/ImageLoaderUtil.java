package com.ixriza.sdk.common.utils;

import android.graphics.Bitmap;

import com.ixriza.sdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** The Universal Image Loader display options of the older generation's screens. */
public class ImageLoaderUtil {

    private static DisplayImageOptions.Builder base(int placeholderResId) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderResId)
                .showImageForEmptyUri(placeholderResId)
                .showImageOnFail(placeholderResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        return base(R.drawable.ixriza_image_loading_withbg).build();
    }

    public static DisplayImageOptions getDefaultAvatarOptions() {
        return base(R.drawable.ixriza_default_avatar).build();
    }

    public static DisplayImageOptions getDefaultRewardsOptions() {
        return base(R.drawable.ixriza_image_loading_withbg).build();
    }

    public static DisplayImageOptions getPostDisplayImageOptions() {
        return base(R.drawable.ixriza_image_loading_withbg).build();
    }

    public static DisplayImageOptions getPostDisplayVideoOptions() {
        return base(R.drawable.ixriza_image_loading_withbg).build();
    }
}
