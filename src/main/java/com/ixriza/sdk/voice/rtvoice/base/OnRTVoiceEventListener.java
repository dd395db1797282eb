package com.ixriza.sdk.voice.rtvoice.base;

/**
 * 标准语音回调函数，公共语音应该实现此回调函数
 */
public interface OnRTVoiceEventListener {

    /**
     * 初始化失败，可能是参数为空或空指针异常
     */
    void onInitializeError();

    /**
     * 错误回调
     */
    void onError(String msg);

    /**
     * 某个远端用户加入频道
     * @param uid
     */
    void onUserJoined(String uid);

    /**
     * 某个远端用户离开频道
     * @param uid
     */
    void onUserOffline(String uid);

    /**
     * 远端正在说话的用户回调
     * @param uids
     */
    void onActiveSpeaker(String[] uids, int[] mVolumes);

    /**
     * 加入频道成功
     * @param channelName
     * @param userId
     */
    void onJoinChannelSuccess(String channelName, String userId);

    /**
     * 重新加入频道成功
     * @param channelName
     * @param userId
     */
    void onRejoinChannelSuccess(String channelName, String userId);

    /**
     * 离开频道成功
     */
    void onLeaveChannel();

    /**
     * RTMP推流状态改变
     */
    void onRtmpStreamingStateChanged(int state, int errorCode);

    /**
     * 音乐文件播放状态改变
     */
    void onAudioMixingStateChanged(int state, int errorCode);

    /**
     * 音频文件信息（filePath、durationMs）
     */
    default void onRequestAudioFileInfo(java.util.Map<String, Object> info, int error) {
    }
}
