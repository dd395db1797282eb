/*
 * A single process-wide facade that forwards each voice call to one IRTVoiceInstance engine
 * supplied through init. Every public method except requestPermissions first runs
 * checkInitialized, so init must be called before any of them. Some methods adjust their arguments
 * before forwarding them: empty URLs and file paths are dropped, the mixing volume is clamped to
 * 0–100, the mixing position is raised to at least 0, and the cycle count is raised to at least
 * -1. requestPermissions needs no engine and picks the permissions to request based on the Android
 * version.
 */
package com.ixriza.sdk.voice.rtvoice.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.core.IxriZaPermission;

public class RTVoiceManager {

    /**
     * Shared by all calls and null until init runs. A later init replaces it, and an init with
     * null leaves it null.
     */
    private IRTVoiceInstance engine;

    /**
     * Tests only that an engine was supplied, not engine.isInitialized(), so an engine that failed
     * to initialize still receives every forwarded call.
     */
    private void checkInitialized() {
        if (engine == null) {
            throw new ExceptionInInitializerError("OneMTRTVoice初始化错误");
        }
    }
    /**
     * Holder idiom: the JVM creates INSTANCE when getInstance first loads this class, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final RTVoiceManager INSTANCE = new RTVoiceManager();
    }
    public static RTVoiceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private RTVoiceManager() {

    }
    /**
     * The engine is stored before the check, so a null engine throws here before any listener is
     * attached. The listener is attached before the isInitialized test so that it can receive
     * onInitializeError.
     */
    public void init(IRTVoiceInstance engine, OnRTVoiceEventListener listener) {
        this.engine = engine;
        checkInitialized();
        if (listener != null) {
            engine.setOnVoiceEventListener(listener);
        }
        // If the engine is not initialized and no listener was given, nothing is reported or
        // logged here, yet the engine stays stored and later calls still reach it.
        if (!engine.isInitialized() && listener != null) {
            listener.onInitializeError();
            IxriZaLogger.logFatal("common", null, null, "AgoraConfigError", "OneMTRTVoice初始化错误");
        }
    }
    public void joinChannel(String channelName, String optionalInfo) {
        checkInitialized();
        engine.joinChannel(channelName, optionalInfo);
    }

    public void leaveChannel(String channelName) {
        checkInitialized();
        engine.leaveChannel(channelName);
    }

    public void unmute() {
        checkInitialized();
        engine.unmute();
    }

    public void unmute(String uid) {
        checkInitialized();
        engine.unmute(uid);
    }

    public void mute() {
        checkInitialized();
        engine.mute();
    }

    public void mute(String uid) {
        checkInitialized();
        engine.mute(uid);
    }

    public void openMic() {
        checkInitialized();
        engine.openMic();
    }

    public void closeMic() {
        checkInitialized();
        engine.closeMic();
    }

    public boolean isSpeakerphoneEnabled() {
        checkInitialized();
        return engine.isSpeakerphoneEnabled();
    }

    public void openSpeakerphone() {
        checkInitialized();
        engine.openSpeakerphone();
    }

    public void closeSpeakerphone() {
        checkInitialized();
        engine.closeSpeakerphone();
    }

    public void adjustRecordingSignalVolume(int volume) {
        checkInitialized();
        engine.adjustRecordingSignalVolume(volume);
    }

    public void adjustPlaybackSignalVolume(int volume) {
        checkInitialized();
        engine.adjustPlaybackSignalVolume(volume);
    }

    public void enableAudio() {
        checkInitialized();
        engine.enableAudio();
    }

    public void disableAudio() {
        checkInitialized();
        engine.disableAudio();
    }

    /**
     * 添加推流
     */
    public void addPublishStreamUrlForUniCast(String url) {
        checkInitialized();
        // A null or empty URL is ignored without error and never reaches the engine.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        engine.addPublishStreamUrlForUniCast(url);
    }

    /**
     * 删除推流
     */
    public void removePublishStreamUrl(String url) {
        checkInitialized();
        // As in addPublishStreamUrlForUniCast, a null or empty URL returns without calling the
        // engine.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        engine.removePublishStreamUrl(url);
    }

    /**
     * 设置语音房间角色
     */
    public void setClientRole(int clientRole) {
        checkInitialized();
        engine.setClientRole(clientRole);
    }

    /**
     * 设置频道模式
     */
    public void setChannelMode(int channelMode) {
        checkInitialized();
        engine.setChannelMode(channelMode);
    }

    /**
     * 开始播放音乐
     */
    public void startAudioMixing(String filePath, int cycleCount) {
        checkInitialized();
        // A null or empty path is ignored and nothing starts playing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // Any count below -1 becomes -1. For example, -5 is passed as -1, while 0 and positive
        // counts pass unchanged.
        if (cycleCount < -1) {
            cycleCount = -1;
        }
        engine.startAudioMixing(filePath, cycleCount);
    }

    /**
     * 停止播放音乐
     */
    public void stopAudioMixing() {
        checkInitialized();
        engine.stopAudioMixing();
    }

    /**
     * 暂停播放音乐
     */
    public void pauseAudioMixing() {
        checkInitialized();
        engine.pauseAudioMixing();
    }

    /**
     * 恢复播放音乐
     */
    public void resumeAudioMixing() {
        checkInitialized();
        engine.resumeAudioMixing();
    }

    /**
     * 调整本地播放音乐的音量
     */
    public void adjustAudioMixingVolume(int volume) {
        checkInitialized();
        // Clamps to the range 0–100. For example, 150 is sent as 100 and -3 as 0.
        if (volume < 0) {
            volume = 0;
        }
        if (volume > 100) {
            volume = 100;
        }
        engine.adjustAudioMixingVolume(volume);
    }

    /**
     * 获取音乐长度
     */
    @Deprecated
    public int getAudioMixingDuration() {
        checkInitialized();
        return engine.getAudioMixingDuration();
    }

    /**
     * 获取音乐当前播放进度
     */
    public int getAudioMixingCurrentPosition() {
        checkInitialized();
        return engine.getAudioMixingCurrentPosition();
    }

    /**
     * 调整音乐开始播放的位置
     */
    public void setAudioMixingPosition(int pos) {
        checkInitialized();
        // Negative positions become 0. Larger values are not checked against the duration.
        if (pos < 0) {
            pos = 0;
        }
        engine.setAudioMixingPosition(pos);
    }

    /**
     * 获取音乐文件信息
     *
     * @param filePath 声音文件的路径
     */
    public int getAudioFileInfo(String filePath) {
        checkInitialized();
        return engine.getAudioFileInfo(filePath);
    }

    //包内使用，不对外公开
    void setAudioProfile(int profile, int scenario) {
        checkInitialized();
        engine.setAudioProfile(profile, scenario);
    }

    public void requestPermissions(Context context, OnPermissionResultListener listener) {
        // On Android 12 (API 31) and above, Bluetooth connect permission is requested along with
        // audio recording. Older versions request audio recording only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            IxriZaPermission.requestRecordAudioAndBluetoothConnectPermission(context, listener);
        } else {
            IxriZaPermission.requestRecordAudioPermission(context, listener);
        }
    }
}
