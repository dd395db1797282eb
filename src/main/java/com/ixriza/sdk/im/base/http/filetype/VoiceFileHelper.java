/*
 * Handles voice file downloads. Its stage hooks do nothing and caching is off, so its only work is
 * building the DownloadTask for a voice URL.
 */
package com.ixriza.sdk.im.base.http.filetype;

import com.ixriza.sdk.im.base.http.DownloadTask;
import com.ixriza.sdk.im.base.voice.VoiceManager;

public class VoiceFileHelper extends FileTypeHelper {

    private static String toVoicePath(String url) {
        // Delegates to the VoiceManager singleton to derive a path from the file URL.
        return VoiceManager.getInstance().getRemotePath(url);
    }

    @Override
    public void onPrepare(DownloadTask downloadTask) {

    }

    @Override
    public void onStart(DownloadTask downloadTask) {

    }

    @Override
    public void onProgress(DownloadTask downloadTask) {

    }

    @Override
    public void onFinish(DownloadTask downloadTask) {

    }

    @Override
    public boolean isCacheable() {
        return false;
    }

    public static DownloadTask createTask(String fileUrl, String savePath) {
        // The URL is passed as both the first and the third argument, and the type code is 1 from
        // FileType.Voice. Two arguments are null, and the derived voice path comes just before the
        // caller's save path.
        return new DownloadTask(fileUrl, FileType.Voice.getType(), fileUrl, null, null, toVoicePath(fileUrl), savePath);
    }

}
