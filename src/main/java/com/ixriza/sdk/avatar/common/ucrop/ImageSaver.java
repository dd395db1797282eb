package com.ixriza.sdk.avatar.common.ucrop;

import android.graphics.Bitmap;

/**
 * Keeps the last cropped picture for the screen that started the crop (see UCrop.getCroppedPicture()).
 */
public class ImageSaver {

    private static Bitmap bitmap;

    public static synchronized void save(Bitmap cropped) {
        bitmap = cropped;
    }

    static synchronized Bitmap get() {
        return bitmap;
    }

    static synchronized void clear() {
        bitmap = null;
    }
}
