/*
 * Static facade that forwards voice calls to one IRTVoiceInstance registered through init. The
 * instance and the listener live in static fields, so a later init replaces them for every caller.
 * Each forwarding method first runs testInitialize, which throws if init never ran. Otherwise
 * testInitialize only notifies the listener when the instance reports it is not initialized, and
 * the call is then forwarded anyway.
 */
package com.ixriza.sdk.voice.rtvoice.base;

/**
 * 海外语音对外接口类，负责实时语音中的静音，麦克风等操作的管理
 */
public class OneMTRTVoice {

    private OneMTRTVoice() {
    }

    private static IRTVoiceInstance voiceInstance;

    private static OnRTVoiceEventListener onRTVoiceEventListener;

    /**
     * The returned singleton holds no state; every operation is a static method.
     */
    public static OneMTRTVoice getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final OneMTRTVoice INSTANCE = new OneMTRTVoice();
    }

    /**
     * 初始化，voiceInstance不能为null，onRTVoiceEventListener可为null
     */
    public static void init(IRTVoiceInstance voiceInstance, OnRTVoiceEventListener onRTVoiceEventListener) {
        if (voiceInstance == null) {
            throw new IllegalArgumentException("IxriZaVoice初始化参数不能为空");
        }
        // The listener is stored in the static field before the check below, so testInitialize can
        // report onInitializeError through it; a null listener is passed on to the instance as
        // null.
        OneMTRTVoice.voiceInstance = voiceInstance;
        OneMTRTVoice.onRTVoiceEventListener = onRTVoiceEventListener;
        OneMTRTVoice.voiceInstance.setOnVoiceEventListener(onRTVoiceEventListener);
        // Runs here so an engine that is not yet initialized is reported at setup, not only at the
        // first call.
        testInitialize();
    }

    private static void testInitialize() {
        // Reachable only when init was never called, since init rejects a null instance.
        if (voiceInstance == null) {
            throw new ExceptionInInitializerError("请先调用 init 方法初始化OneMTVoice");
        }
        // Without a listener, an uninitialized engine gives no signal and calls still go through.
        if (!voiceInstance.isInitialized() && onRTVoiceEventListener != null) {
            onRTVoiceEventListener.onInitializeError();
        }
    }

    /**
     * 设置频道模式
     *
     * @param mode
     */
    public static void setChannelMode(@IRTVoiceInstance.ChannelMode int mode) {
        testInitialize();
        voiceInstance.setChannelMode(mode);
    }

    public static void setClientRole(@IRTVoiceInstance.ClientRole int role) {
        testInitialize();
        voiceInstance.setClientRole(role);
    }

    public static void joinChannel(String token, String channelName) {
        testInitialize();
        voiceInstance.joinChannel(token, channelName);
    }

    public static void leaveChannel(String channelName) {
        testInitialize();
        voiceInstance.leaveChannel(channelName);
    }

    public static void enableAudio() {
        testInitialize();
        voiceInstance.enableAudio();
    }

    public static void disableAudio() {
        testInitialize();
        voiceInstance.disableAudio();
    }

    public static void openSpeakerphone() {
        testInitialize();
        voiceInstance.openSpeakerphone();
    }

    public static void closeSpeakerphone() {
        testInitialize();
        voiceInstance.closeSpeakerphone();
    }

    public static boolean isSpeakerphoneEnabled() {
        testInitialize();
        return voiceInstance.isSpeakerphoneEnabled();
    }

    public static void closeMic() {
        testInitialize();
        voiceInstance.closeMic();
    }

    public static void openMic() {
        testInitialize();
        voiceInstance.openMic();
    }

    public static void mute() {
        testInitialize();
        voiceInstance.mute();
    }

    public static void mute(String uid) {
        testInitialize();
        voiceInstance.mute(uid);
    }

    public static void unmute() {
        testInitialize();
        voiceInstance.unmute();
    }

    public static void unmute(String uid) {
        testInitialize();
        voiceInstance.unmute(uid);
    }
}
