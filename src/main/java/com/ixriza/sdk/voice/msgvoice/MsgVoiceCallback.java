package com.ixriza.sdk.voice.msgvoice;

/**
 * Callbacks of the voice-message facade {@link IxriZaMsgVoice}.
 */
public class MsgVoiceCallback {

    public interface OnCompleteListener {
        /**
         * @param success        whether the upload or download finished
         * @param originFileName the local record id (upload) or the voice id (download)
         * @param webUrl         the server file id (upload) or the voice id (download)
         */
        void onComplete(boolean success, String originFileName, String webUrl);
    }

    public interface OnCaptureListener {
        /**
         * The recording reached its maximum length and stopped by itself.
         */
        void onCaptureAutoStop(String recordId, int duration);

        /**
         * The recording could not start (see IxriZaMsgVoice.CAPTURE_ERROR_*).
         */
        void onFailed(int errorCode);

        /**
         * @param decibel  microphone level 0..1 while recording, -1 when the recording has stopped
         * @param duration milliseconds since the recording started
         */
        void onProgress(float decibel, int duration);
    }

    public interface OnProgressListener {
        /**
         * @param progress 0 while playing, -1 when playback has stopped
         * @param position playback position in milliseconds, -1 when stopped
         */
        void onProgress(float progress, int position);
    }
}
