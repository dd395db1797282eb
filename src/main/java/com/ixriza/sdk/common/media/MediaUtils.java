package com.ixriza.sdk.common.media;

import android.content.Context;
import android.media.MediaScannerConnection;

/** Media helpers of the common package. */
public class MediaUtils {

    /** Has the media scanner add a saved picture to the gallery. */
    public static void notifyGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
