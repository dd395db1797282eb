/*
 * Records voice into a file path, plays a file back, and reports both states.
 */
package com.ixriza.sdk.gamco.voice;

public interface IVoiceHelper {
    boolean startRecord(String filePath);

    void stopRecord();

    boolean isRecording();

    boolean startPlay(String filePath);

    void stopPlay();

    boolean isPlaying();
}
