package com.ixriza.sdk.voice.msgvoice;

import android.Manifest;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.permission.PermissionRequests;
import com.ixriza.sdk.im.base.voice.VoiceManager;

/**
 * Voice messages for the game: record, upload, download and play. Static facade over
 * {@link VoiceManager}, which does the work.
 */
public class IxriZaMsgVoice {

    /** Recording needs the RECORD_AUDIO permission; it has been requested. */
    public static final int CAPTURE_ERROR_NO_PERMISSION = 1;
    /** The recorder could not start. */
    public static final int CAPTURE_ERROR_RECORDER = 2;

    /** True while the game itself stops or cancels the recording. */
    private static boolean stopping;

    private IxriZaMsgVoice() {
    }

    /**
     * Starts recording. Progress ticks arrive through onProgress; when the recording reaches its
     * maximum length, onCaptureAutoStop hands over the record id.
     */
    public static void capture(final MsgVoiceCallback.OnCaptureListener listener) {
        final VoiceManager manager = VoiceManager.getInstance();
        stopping = false;
        boolean started = manager.startRecording(new VoiceManager.ProgressCallback() {
            @Override
            public void onProgress(float progress, int currentTime) {
                if (listener == null) {
                    return;
                }
                if (progress < 0 && !stopping) {
                    listener.onCaptureAutoStop(manager.stopRecording(), currentTime);
                } else {
                    listener.onProgress(progress, currentTime);
                }
            }
        });
        if (!started && listener != null) {
            boolean granted = PermissionRequests.hasPermissions(GameConfig.context, Manifest.permission.RECORD_AUDIO);
            listener.onFailed(granted ? CAPTURE_ERROR_RECORDER : CAPTURE_ERROR_NO_PERMISSION);
        }
    }

    /**
     * Stops recording and returns the record id (null when nothing was recording).
     */
    public static String stopCapture() {
        stopping = true;
        return VoiceManager.getInstance().stopRecording();
    }

    public static void cancelCapture() {
        stopping = true;
        VoiceManager.getInstance().cancelRecording();
    }

    /**
     * Uploads a recording; on success webUrl is the server file id that others download with.
     */
    public static void upload(String recordId, final MsgVoiceCallback.OnCompleteListener listener) {
        VoiceManager.getInstance().fetchVoice(recordId, toCompleteCallback(listener));
    }

    /**
     * Downloads a voice by its server file id into the local cache.
     */
    public static void download(String voiceId, final MsgVoiceCallback.OnCompleteListener listener) {
        if (!VoiceManager.getInstance().downloadVoice(voiceId, toCompleteCallback(listener)) && listener != null) {
            listener.onComplete(false, voiceId, null);
        }
    }

    /**
     * Plays a local recording or a server voice (downloaded first when not cached); whatever was
     * playing stops.
     */
    public static boolean playOrStop(String voiceId, final MsgVoiceCallback.OnProgressListener listener) {
        return VoiceManager.getInstance().playVoice(voiceId, listener == null ? null : new VoiceManager.ProgressCallback() {
            @Override
            public void onProgress(float progress, int currentTime) {
                listener.onProgress(progress, currentTime);
            }
        });
    }

    public static void stopPlay() {
        VoiceManager.getInstance().stopPlayback();
    }

    /**
     * Length of a recording or a downloaded voice in whole seconds (0 when unknown).
     */
    public static int getDuration(String voiceId) {
        return VoiceManager.getInstance().getDuration(voiceId);
    }

    private static VoiceManager.CompleteCallback toCompleteCallback(final MsgVoiceCallback.OnCompleteListener listener) {
        if (listener == null) {
            return null;
        }
        return new VoiceManager.CompleteCallback() {
            @Override
            public void onComplete(boolean success, String iden, String path) {
                listener.onComplete(success, iden, path);
            }
        };
    }
}
