package com.ixriza.sdk.common.download.filetype;

import com.ixriza.sdk.im.base.http.DownloadTask;

/** What a kind of download (voice, ...) does on its tasks' events. */
public abstract class AbstractFileTypeHelper {

    public abstract void onDownloadAdded(DownloadTask task);

    public abstract void onDownloadStarted(DownloadTask task);

    public abstract void onDownloadTaskNew(DownloadTask task);

    public abstract void onDownloadSuccess(DownloadTask task);

    /** Whether removing a task also deletes its downloaded file. */
    public abstract boolean deleteFileWhenRemoveTask();
}
