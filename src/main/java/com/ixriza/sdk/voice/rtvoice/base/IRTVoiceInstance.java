/*
 * Contract for a real-time voice engine behind the static facade. It covers initialization state,
 * channel mode and client role, joining and leaving channels, and microphone, speaker and mute
 * control. It also covers listener registration, mixing of a local audio file, volume levels and
 * publish stream URLs. The mode and role constants are plain ints, so only callers keep values
 * within them.
 */
package com.ixriza.sdk.voice.rtvoice.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 声网语音等实现类需要实现此接口
 */
public interface IRTVoiceInstance {

    /**
     * 是否已初始化
     *
     * @return
     */
    boolean isInitialized();

    /**
     * Source retention only: the marker is dropped at compile time and, with no listed values,
     * checks nothing by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ChannelMode {
    }

    /**
     * Channel modes and client roles both use 1 and 2, so a role constant passed as a mode
     * compiles and is accepted.
     */
    int CHANNEL_MODE_NORMAL = 1;
    int CHANNEL_MODE_COMMAND = 2;

    /**
     * 设置频道模式
     *
     * @param mode
     */
    void setChannelMode(@ChannelMode int mode);

    @Retention(RetentionPolicy.SOURCE)
    @interface ClientRole {
    }

    int CLIENT_ROLE_NORMAL = 1;
    int CLIENT_ROLE_COMMANDER = 2;

    /**
     * 设置人物角色
     *
     * @param role
     */
    void setClientRole(@ClientRole int role);

    /**
     * 加入频道
     *
     * @param token
     * @param channelName
     */
    void joinChannel(String token, String channelName);

    /**
     * 离开频道
     *
     * @param channelName
     */
    void leaveChannel(String channelName);

    /**
     * 打开麦克风采集（听自己说）
     */
    void enableAudio();

    /**
     * 关闭麦克风采集
     */
    void disableAudio();

    /**
     * 打开扬声器（听别人说）
     */
    void openSpeakerphone();

    /**
     * 关闭扬声器
     */
    void closeSpeakerphone();

    /**
     * 扬声器是否已打开
     */
    boolean isSpeakerphoneEnabled();

    /**
     * 关闭麦克风
     */
    void closeMic();

    /**
     * 打开麦克风
     */
    void openMic();


    /**
     * 静音（只能指挥官操作）
     */
    void mute();

    /**
     * 静音（只能指挥官操作）
     */
    void mute(String uid);

    /**
     * 取消静音（只能指挥官操作）
     */
    void unmute();

    /**
     * 取消静音（只能指挥官操作）
     */
    void unmute(String uid);

    /**
     * 设置回调函数
     *
     * @param listener
     */
    void setOnVoiceEventListener(OnRTVoiceEventListener listener);

    /**
     * Ranges for volume, position, profile and scenario are left to each implementation; this
     * interface sets none.
     */
    void setAudioProfile(int profile, int scenario);

    int getAudioMixingDuration();

    int getAudioFileInfo(String filePath);

    int getAudioMixingCurrentPosition();

    void setAudioMixingPosition(int pos);

    void startAudioMixing(String filePath, int cycleCount);

    void stopAudioMixing();

    void pauseAudioMixing();

    void resumeAudioMixing();

    void adjustAudioMixingVolume(int volume);

    void adjustPlaybackSignalVolume(int volume);

    void adjustRecordingSignalVolume(int volume);

    void addPublishStreamUrlForUniCast(String url);

    void removePublishStreamUrl(String url);
}
