/*
 * Wraps one Agora RtcEngine as the SDK's real-time voice implementation. The constructor creates
 * the engine from the appId in the SDK config, or throws if that node is absent. Most public
 * methods forward to the engine only when it exists and silently do nothing otherwise. Joining is
 * two-step: a token is fetched over HTTP, and only the success handler calls the engine's
 * joinChannel. Engine callbacks land in eventHandler, which updates channelId and channelUid,
 * turns uids into strings for the listener and reports join and leave outcomes through
 * reportVoiceEvent, which stamps those two fields onto every report.
 */
package com.ixriza.sdk.voice.rtvoice.agora;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.NetworkUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.core.http.SdkHttpUrlManager;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.core.provider.ReportProvider;
import com.ixriza.sdk.core.serverconfig.ServerConfigManager;
import com.ixriza.sdk.voice.rtvoice.agora.http.AgoraRTVoiceApiService;
import com.ixriza.sdk.voice.rtvoice.base.IRTVoiceInstance;
import com.ixriza.sdk.voice.rtvoice.base.OnRTVoiceEventListener;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Agora实时语音实例类。<br/>
 * 此类中的方法有的是异步调用，需要调用setOnVoiceEventListener方法监听回调事件。
 */
public class AgoraRTVoiceInstance implements IRTVoiceInstance {

    /**
     * Volatile instance shared by createInstance; it stays null if construction throws.
     */
    public static volatile AgoraRTVoiceInstance instance;

    public static final String CHANNEL_INFO_KEY = "ixriza_sdk_agora_channel_info";

    public RtcEngine rtcEngine;
    public OnRTVoiceEventListener listener;
    public int channelUid = -1;        // 用户所在语音频道中的“uid”
    public String channelId = "";      // 用户所在的channel id（语音频道id）
    // 音量回调间隔（单位：毫秒）
    public int audioVolumeInterval = 500;
    // 客户端角色（normal:普通/commander:指挥）
    // 默认为normal
    public String clientRole = "normal";
    // channel模式（normal:COMMUNICATION，command:LIVE_BROADCASTING）
    // 默认为normal
    public String channelMode = "normal";

    /**
     * Construction needs a ready application context and an agora appId in the SDK config; with
     * both present it never throws, even if engine creation fails.
     */
    public AgoraRTVoiceInstance() {
        SDKConfig cfg = SDKConfigManager.getSDKConfig();
        if (cfg != null && cfg.agora != null && !TextUtils.isEmpty(cfg.agora.appId)) {
            try {
                // 创建RtcEngine对象，appId是声网的App ID，eventHandler是回调接口
                rtcEngine = RtcEngine.create(IxriZaCore.getApplicationContext(), cfg.agora.appId, eventHandler);
                // Passes 1 to setCloudProxy when the server config asks for the Agora proxy, and 0
                // otherwise.
                if (ServerConfigManager.getInstance().getServerConfig().isAgoraProxy()) {
                    rtcEngine.setCloudProxy(1);
                } else {
                    rtcEngine.setCloudProxy(0);
                }
                if (rtcEngine != null) {
                    // Field initializers run before this body and the interval setter can only be
                    // called on a built object, so this always uses 500 ms; joinChannel re-applies
                    // the current interval.
                    rtcEngine.enableAudioVolumeIndication(audioVolumeInterval, 3, false);
                }
            } catch (Exception e) {
                IxriZaLogger.logError("common", e);
            }
            // Reached on success or after a logged creation failure; in the failure case rtcEngine
            // stays null, isInitialized returns false and the engine-backed methods become no-ops.
            return;
        }
        // Only reached when the agora config node or its appId is missing: the problem is logged,
        // then the exception leaves the singleton unset so a later createInstance retries.
        try {
            Map<String, String> data = new HashMap<>();
            data.put("where", "AgoraRTVoiceInstance");
            data.put("what", "配置文件内容异常，agora节点异常");
            IxriZaLogger.logInfo("common", "sdkConfig", data);
        } catch (Throwable throwable) {
            LogUtil.e(Log.getStackTraceString(throwable));
        }
        throw new IllegalArgumentException("请检查onemt-sdk-config.json配置文件的agora内容是否正确！");
    }

    /**
     * IRtcEngineEventHandler是声网RtcEngine事件回调接口，主要是接收RtcEngine对象返回的状态和错误
     * 然后通过OnRTVoiceEventListener接口回调给SDK外部
     */
    public IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onWarning(int warn) {
            // 警告回调，一般是可以恢复的错误
        }

        // Codes 17, 101 and 102 are treated as join failures and 18 as a leave failure. For
        // example, err 101 gives a fatal AgoraConfigError log, a listener error and a voiceresult
        // report with state fail and failcode 101.
        @Override
        public void onError(int err) {
            // 错误回调
            String error = RtcEngine.getErrorDescription(err);
            // Capacity 4 with load factor 1 holds the three entries without a resize.
            Map<String, Object> data = new HashMap<>(4, 1f);
            data.put("channelid", channelId);
            data.put("channeluid", channelUid);
            data.put("errorode", err);
            if (err == 101) {
                IxriZaLogger.logFatal("common", null, data, "AgoraConfigError", "声网配置错误");
            } else {
                IxriZaLogger.logInfo("common", "AgoraOccurError", data, null);
            }

            // Without a listener the failure reports below are skipped as well, not only the
            // callback.
            if (listener != null) {
                listener.onError(error);
                if (err == 17 || err == 101 || err == 102) {
                    Map<String, Object> report = new HashMap<>();
                    report.put("type", "joinchannel");
                    report.put("state", "fail");
                    report.put("failcode", err);
                    reportVoiceEvent("voiceresult", report);
                } else if (err == 18) {
                    Map<String, Object> report = new HashMap<>();
                    report.put("type", "leavechannel");
                    report.put("state", "fail");
                    report.put("failcode", err);
                    reportVoiceEvent("voiceresult", report);
                }
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // 加入频道完成回调
            channelUid = uid;
            channelId = channel;
            if (listener != null) {
                listener.onJoinChannelSuccess(channel, String.valueOf(uid));
                Map<String, Object> report = new HashMap<>();
                report.put("type", "joinchannel");
                report.put("state", "success");
                reportVoiceEvent("voiceresult", report);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            // Rejoin refreshes the same state as a first join but sends no report.
            channelUid = uid;
            channelId = channel;
            if (listener != null) {
                listener.onRejoinChannelSuccess(channel, String.valueOf(uid));
            }
        }

        @Override
        public void onLeaveChannel(RtcStats rtcStats) {
            // 用户离开频道完成回调
            if (listener != null) {
                listener.onLeaveChannel();
                Map<String, Object> report = new HashMap<>();
                report.put("type", "leavechannel");
                report.put("state", "success");
                reportVoiceEvent("voiceresult", report);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole) {
            // 客户端角色改变回调
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // 其他用户加入频道回调
            if (listener != null) {
                listener.onUserJoined(String.valueOf(uid));
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            // 其他用户离开频道回调
            if (listener != null) {
                listener.onUserOffline(String.valueOf(uid));
            }
        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            super.onRtmpStreamingStateChanged(url, state, errCode);
            if (listener != null) {
                listener.onRtmpStreamingStateChanged(state, errCode);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] volumeInfos, int totalVolume) {
            // Splits the engine's entries into two parallel arrays with matching indexes. For
            // example, entries (uid 7, volume 120) and (uid 9, volume 30) become ["7","9"] and
            // [120,30]. Null or empty input produces no callback.
            if (listener != null && volumeInfos != null) {
                if (volumeInfos.length > 0) {
                    try {
                        String[] uids = new String[volumeInfos.length];
                        int[] volumes = new int[volumeInfos.length];
                        for (int i = 0; i < volumeInfos.length; i++) {
                            AudioVolumeInfo audioVolumeInfo = volumeInfos[i];
                            uids[i] = String.valueOf(audioVolumeInfo.uid);
                            volumes[i] = audioVolumeInfo.volume;
                        }
                        listener.onActiveSpeaker(uids, volumes);
                    } catch (Exception e) {
                        LogUtil.e(Log.getStackTraceString(e));
                    }
                }
            }
        }

        @Override
        public void onAudioQuality(int uid, int quality, short delay, short lost) {
            super.onAudioQuality(uid, quality, delay, lost);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }

        @Override
        public void onRequestAudioFileInfo(AudioFileInfo info, int error) {
            super.onRequestAudioFileInfo(info, error);
            // When info is null the listener still gets an empty map together with the error code.
            if (listener != null) {
                Map<String, Object> infoResult = new HashMap<>(2);
                if (info != null) {
                    infoResult.put(KEY_AUDIO_FILE_PATH, info.filePath);
                    infoResult.put(KEY_AUDIO_FILE_DURATION, info.durationMs);
                }
                listener.onRequestAudioFileInfo(infoResult, error);
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int error) {
            super.onAudioMixingStateChanged(state, error);
            if (listener != null) {
                // 播放音乐文件的状态回调
                listener.onAudioMixingStateChanged(state, error);
            }
        }
    };

    /**
     * Map keys used for the audio-file info passed to the listener.
     */
    public static final String KEY_AUDIO_FILE_PATH = "filePath";
    public static final String KEY_AUDIO_FILE_DURATION = "durationMs";

    /**
     * 创建实例（单例模式）
     *
     * @return AgoraRTVoiceInstance
     */
    public static AgoraRTVoiceInstance createInstance() {
        // Creation runs under the class lock, so at most one engine is created; a constructor
        // exception propagates to the caller and nothing is stored.
        synchronized (AgoraRTVoiceInstance.class) {
            if (instance == null) {
                synchronized (AgoraRTVoiceInstance.class) {
                    if (instance == null) {
                        instance = new AgoraRTVoiceInstance();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * 在初始化声音实例后，设置当前用户的角色
     *
     * @param role 用户的角色（1:普通用户 2:指挥）。
     */
    @Override
    public void setClientRole(int role) {
        // Role 2 maps to broadcaster and role 1 to audience; any other value is ignored.
        // clientRole only changes when an engine exists, so reports show the last role actually
        // applied.
        if (rtcEngine != null) {
            if (role == 2) {
                clientRole = "commander";
                rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER);
            } else if (role == 1) {
                clientRole = "normal";
                rtcEngine.setClientRole(io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE);
            }
        }
    }

    /**
     * 设置频道模式
     *
     * @param mode 频道模式
     *             1：正常频道（normal）；
     *             2：指挥频道（command）。
     */
    @Override
    public void setChannelMode(int mode) {
        // Mode 1 selects the communication profile and mode 2 live broadcasting; other values are
        // ignored, and channelMode is only updated alongside the engine call.
        if (rtcEngine != null) {
            if (mode == 1) {
                channelMode = "normal";
                rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_COMMUNICATION);
            } else if (mode == 2) {
                channelMode = "command";
                rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            }
        }
    }

    /**
     * 加入语音频道
     *
     * @param channelName 频道名字
     * @param voiceId     分配给用户的id，用于频道内标识用户。
     */
    @Override
    public void joinChannel(String channelName, String voiceId) {
        // Set before the token request, so error logs and reports use this name even if the join
        // never happens.
        channelId = channelName;
        try {
            // A non-numeric voiceId is logged as AgoraGameUidError and channelUid keeps its
            // previous value (-1 on first use), which is then passed to the engine's joinChannel.
            channelUid = Integer.valueOf(voiceId);
        } catch (Exception e) {
            Map<String, Object> data = new HashMap<>();
            data.put("game_user_id", voiceId);
            data.put("type", "joinchannel");
            data.put("channelid", channelId);
            IxriZaLogger.logInfo("common", "AgoraGameUidError", data, null);
        }
        if (rtcEngine != null) {
            // 先从OneMT服务器获取声网Token，如果成功获取Token则再加入频道
            IxriZaHttp.execute(new IAsyncObservableGenerator<SdkHttpResult>() {
                @Override
                public Observable<SdkHttpResult> generateObservable() {
                    // The request carries the SDK and app versions as common parameters and the
                    // raw channelName and voiceId strings as the body, sent to the "sdkCommon"
                    // base URL.
                    Map<String, Object> commonParams = new HashMap<>();
                    commonParams.put("clientversion", IxriZaCore.getSdkVersion());
                    commonParams.put("gameversion", IxriZaCore.getAppVersion());
                    Map<String, Object> body = new HashMap<>();
                    body.put("channelName", channelName);
                    body.put("voiceId", voiceId);
                    String url = SdkHttpUrlManager.getBaseUrl("sdkCommon");
                    AgoraRTVoiceApiService service = IxriZaHttp.getApiService(url, AgoraRTVoiceApiService.class);
                    return service.getToken(SdkRequestBodyFactory.createRequestBody(commonParams, body, false));
                }
            }, new SdkHttpResultObserver() {
                @Override
                public void onSuccess(String response) throws Exception {
                    JSONObject json = new JSONObject(response);
                    // A response without a token field throws here, before the engine is touched.
                    String token = json.getString("token");
                    // Re-applies the interval so that a value set through
                    // setAudioVolumeIndicationInterval takes effect on this join.
                    rtcEngine.enableAudioVolumeIndication(audioVolumeInterval, 3, false);  // 每audioVolumeInterval毫秒回调一次
                    // A negative return means the engine rejected the call at once; a later
                    // failure would arrive through onError instead.
                    int success = rtcEngine.joinChannel(token, channelName, CHANNEL_INFO_KEY, channelUid);
                    Map<String, Object> report = new HashMap<>();
                    report.put("type", "joinchannel");
                    report.put("channelmodle", channelMode);
                    report.put("clientrole", clientRole);
                    // The voicechannel report is sent whether or not the call failed; a failure
                    // adds a second voiceresult report. The map is cleared first to drop the
                    // fields reportVoiceEvent added.
                    reportVoiceEvent("voicechannel", report);
                    if (success < 0) {
                        report.clear();
                        report.put("type", "joinchannel");
                        report.put("state", "fail");
                        report.put("failcode", success);
                        reportVoiceEvent("voiceresult", report);
                    }
                }

                @Override
                public void onFailed(Throwable throwable) {
                    super.onFailed(throwable);
                    if (listener != null) {
                        listener.onError("获取Token失败");
                    }
                }
            });
        } else {
            // Without an engine the join ends here with an error to the listener and no report.
            if (listener != null) {
                listener.onError("Agora实例异常");
            }
        }
    }

    @Override
    public void openMic() {
        // 打开麦克风（开启录音）
        if (rtcEngine != null) {
            // 取消静音
            rtcEngine.muteLocalAudioStream(false);
            // Each mic toggle is reported as a voicemic event once the engine call has been made.
            Map<String, Object> report = new HashMap<>();
            report.put("type", "openmic");
            reportVoiceEvent("voicemic", report);
        }
    }

    @Override
    public void closeMic() {
        // 关闭麦克风（关闭录音）
        if (rtcEngine != null) {
            // 本地静音
            rtcEngine.muteLocalAudioStream(true);
            Map<String, Object> report = new HashMap<>();
            report.put("type", "closemic");
            reportVoiceEvent("voicemic", report);
        }
    }

    @Override
    public void leaveChannel(String channelName) {
        // 退出语音频道
        if (rtcEngine != null) {
            // Only the immediate result is checked here; a successful leave is reported later from
            // onLeaveChannel.
            int success = rtcEngine.leaveChannel();
            Map<String, Object> report = new HashMap<>();
            report.put("type", "leavechannel");
            report.put("channelmodle", channelMode);
            report.put("clientrole", clientRole);
            reportVoiceEvent("voicechannel", report);
            if (success < 0) {
                report.clear();
                report.put("type", "leavechannel");
                report.put("state", "fail");
                report.put("failcode", success);
                reportVoiceEvent("voiceresult", report);
            }
        }
    }

    @Override
    public void mute() {
        // 静音（对所有用户的声音都静音）
        if (rtcEngine != null) {
            // Mutes playback of every remote user.
            rtcEngine.muteAllRemoteAudioStreams(true);
        }

    }

    @Override
    public void unmute() {
        // 取消静音（取消所有用户的静音）
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(false);
        }
    }

    @Override
    public void mute(String uid) {
        if (rtcEngine != null) {
            // 对某个用户静音
            rtcEngine.muteRemoteAudioStream(Integer.valueOf(uid), true);
        }
    }

    @Override
    public void unmute(String uid) {
        if (rtcEngine != null) {
            // 取消对某个用户的静音
            rtcEngine.muteRemoteAudioStream(Integer.valueOf(uid), false);
        }
    }

    @Override
    public void setAudioProfile(int profile, int scenario) {
        // 设置音频采样率、码率、编码模式和语音场景。
        if (rtcEngine != null) {
            rtcEngine.setAudioProfile(profile, scenario);
        }
    }

    @Override
    public void openSpeakerphone() {
        // 打开扬声器（打开外放）
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(true);
        }
    }

    @Override
    public void closeSpeakerphone() {
        // 关闭扬声器（关闭外放）
        if (rtcEngine != null) {
            rtcEngine.setEnableSpeakerphone(false);
        }
    }

    @Override
    public boolean isSpeakerphoneEnabled() {
        return rtcEngine != null && rtcEngine.isSpeakerphoneEnabled();
    }

    @Override
    @Deprecated
    public int getAudioMixingDuration() {
        // 获取音频文件的播放时长
        return rtcEngine == null ? -1 : rtcEngine.getAudioMixingDuration();
    }

    @Override
    public int getAudioFileInfo(String filePath) {
        // Returns -1 without an engine; otherwise the file details arrive asynchronously in
        // onRequestAudioFileInfo.
        return rtcEngine == null ? -1 : rtcEngine.getAudioFileInfo(filePath);
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        return rtcEngine == null ? -1 : rtcEngine.getAudioMixingCurrentPosition();
    }

    @Override
    public void setAudioMixingPosition(int pos) {
        if (rtcEngine != null) {
            rtcEngine.setAudioMixingPosition(pos);
        }
    }

    @Override
    public void startAudioMixing(String filePath, int cycleCount) {
        // 播放音乐文件
        if (rtcEngine != null) {
            rtcEngine.startAudioMixing(filePath, false, false, cycleCount, 0);
        }
    }

    @Override
    public void stopAudioMixing() {
        // 停止播放音乐文件
        if (rtcEngine != null) {
            rtcEngine.stopAudioMixing();
        }
    }

    @Override
    public void pauseAudioMixing() {
        // 暂停播放音乐文件
        if (rtcEngine != null) {
            rtcEngine.pauseAudioMixing();
        }
    }

    @Override
    public void resumeAudioMixing() {
        // 恢复播放音乐文件
        if (rtcEngine != null) {
            rtcEngine.resumeAudioMixing();
        }
    }

    @Override
    public void enableAudio() {
        // 恢复音频
        if (rtcEngine != null) {
            rtcEngine.enableAudio();
        }
    }

    @Override
    public void disableAudio() {
        // 停止音频
        if (rtcEngine != null) {
            rtcEngine.disableAudio();
        }
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        // 调整音频文件播放的音量
        if (rtcEngine != null) {
            rtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    @Override
    public void adjustPlaybackSignalVolume(int volume) {
        // 调整本地播放的远端所有用户音量
        if (rtcEngine != null) {
            // Clamps to 0..400 before calling the engine. For example, 500 becomes 400 and -5
            // becomes 0. Nothing is clamped or applied without an engine.
            if (volume < 0) {
                volume = 0;
            } else if (volume > 400) {
                volume = 400;
            }
            rtcEngine.adjustPlaybackSignalVolume(volume);
        }
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        // 调整采集音量
        if (rtcEngine != null) {
            // Same 0..400 clamp as the playback volume.
            if (volume < 0) {
                volume = 0;
            } else if (volume > 400) {
                volume = 400;
            }
            rtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    @Override
    public void addPublishStreamUrlForUniCast(String url) {
        // 向单播地址推RTMP流
        if (rtcEngine != null) {
            rtcEngine.addPublishStreamUrl(url, false);
        }
    }

    @Override
    public void removePublishStreamUrl(String url) {
        // 删除单播地址中的RTMP流
        if (rtcEngine != null) {
            rtcEngine.removePublishStreamUrl(url);
        }
    }

    /**
     * Only stores the value, raising anything under 10 to 10 (5 becomes 10). It takes effect at
     * the next joinChannel.
     */
    public void setAudioVolumeIndicationInterval(int interval) {
        // 设定音量回调间隔（单位：毫秒），最小值为10毫秒
        if (interval < 10) {
            audioVolumeInterval = 10;
        } else {
            audioVolumeInterval = interval;
        }
    }

    /**
     * Only one listener is kept and a new one replaces the old; several reports in eventHandler
     * are only sent while a listener is set.
     */
    @Override
    public void setOnVoiceEventListener(OnRTVoiceEventListener listener) {
        // 设置语音SDK回调函数,才能在外部监听语音SDK返回的事件
        this.listener = listener;
    }

    @Override
    public boolean isInitialized() {
        // False when the config check passed but engine creation failed.
        return rtcEngine != null;
    }

    public final void checkInitialized() {
        // Throws an Error subclass, so the catch (Exception) blocks used elsewhere in this class
        // would not catch it.
        if (rtcEngine == null) {
            throw new ExceptionInInitializerError("要先初始化后才能进行此操作！");
        }
    }

    /**
     * Adds the channel, uid and carrier fields to the caller's map in place, overwriting any
     * same-named keys, then sends it under "sdk_basic" with the given event name.
     */
    public final void reportVoiceEvent(String event, Map<String, Object> data) {
        data.put("channelid", "");
        data.put("channelname", channelId);
        data.put("channeluid", channelUid);
        data.put("carrier", NetworkUtil.getCarrier(IxriZaCore.getApplicationContext()));
        ReportProvider.reportBusinessDataToKafka("sdk_basic", event, data);
    }
}
