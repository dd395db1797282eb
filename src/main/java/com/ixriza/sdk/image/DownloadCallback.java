/*
 * Reports the result of ImageLoader.download: a file on success, nothing on failure.
 */
package com.ixriza.sdk.image;

import java.io.File;

public interface DownloadCallback {
    void onSuccess(File file);
    void onFailure();
}
