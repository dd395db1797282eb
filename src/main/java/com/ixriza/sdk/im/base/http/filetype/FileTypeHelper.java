/*
 * Defines per-type hooks that receive a DownloadTask at the prepare, start, progress and finish
 * stages, plus a flag telling whether files of that type may be cached.
 */
package com.ixriza.sdk.im.base.http.filetype;

import com.ixriza.sdk.im.base.http.DownloadTask;

public abstract class FileTypeHelper {

    public abstract void onPrepare(DownloadTask downloadTask);

    public abstract void onStart(DownloadTask downloadTask);

    public abstract void onProgress(DownloadTask downloadTask);

    public abstract void onFinish(DownloadTask downloadTask);

    public abstract boolean isCacheable();
}
