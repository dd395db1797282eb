/*
 * Creates download tasks for voice files. Each task uses the iden as its key and gets a save path
 * from VoiceManager. The lifecycle callbacks have empty bodies.
 */
package com.ixriza.sdk.common.download.filetype;

import com.ixriza.sdk.im.base.http.DownloadTask;
import com.ixriza.sdk.im.base.http.filetype.FileType;
import com.ixriza.sdk.gamco.voice.VoiceManager;

public class VoiceFileTypeHelper extends AbstractFileTypeHelper {

    private static String generateSavePath(String iden){
        return VoiceManager.getInstance().getRemoteFilePath(iden);
    }

    public static DownloadTask createDefaultTask(String iden,String url){
        // The iden is passed as both the first and third arguments. The save path is resolved
        // separately for each iden.
        return new DownloadTask(iden, FileType.Voice.getType(),iden,null,null, generateSavePath(iden),url);
    }

    @Override
    public void onDownloadAdded(DownloadTask task) {
    }

    @Override
    public void onDownloadStarted(DownloadTask task) {
    }

    @Override
    public void onDownloadTaskNew(DownloadTask task) {
    }

    @Override
    public void onDownloadSuccess(DownloadTask task) {
    }

    @Override
    public boolean deleteFileWhenRemoveTask() {
        // Returning false means removing a voice task does not ask for its file to be deleted.
        return false;
    }
}
