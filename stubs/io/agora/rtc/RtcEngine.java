// Stand-in for io.agora.rtc.RtcEngine of the Agora RTC SDK 3.x (not on Maven Central): no audio goes anywhere;
// it keeps the engine's state and answers through the event handler (on the main looper) as the real engine
// does for a successful join/leave, role change, audio mixing and RTMP publishing.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.File;
import java.util.Random;

public class RtcEngine {

    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_REFUSED = -5;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int MIXING_PLAYING = 710, MIXING_PAUSED = 711, MIXING_STOPPED = 713, MIXING_FAILED = 714;
    private static final int MIXING_REASON_OK = 0, MIXING_REASON_CAN_NOT_OPEN = 701;
    private static final int RTMP_IDLE = 0, RTMP_CONNECTING = 1, RTMP_RUNNING = 2;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private long joinedAt;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean speakerphone = true;
    private boolean audioEnabled = true;
    private boolean localMuted;
    private boolean allRemoteMuted;
    private String mixingFile;
    private long mixingStartedAt;
    private int mixingPosition;
    private boolean mixingPaused;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new Exception("Failed to initialize Agora Rtc Engine: invalid context or appId");
        }
        return new RtcEngine(handler);
    }

    public static String getErrorDescription(int error) {
        switch (Math.abs(error)) {
            case 2: return "ERR_INVALID_ARGUMENT";
            case 5: return "ERR_REFUSED";
            case 17: return "ERR_JOIN_CHANNEL_REJECTED";
            case 18: return "ERR_LEAVE_CHANNEL_REJECTED";
            case 101: return "ERR_INVALID_APP_ID";
            case 102: return "ERR_INVALID_CHANNEL_NAME";
            default: return "ERR_" + Math.abs(error);
        }
    }

    private void post(Runnable r) {
        if (handler != null) {
            main.post(r);
        }
    }

    public int setCloudProxy(int type) {
        return type == 0 || type == 1 || type == 2 ? 0 : ERR_INVALID_ARGUMENT;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setClientRole(final int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        final int old = clientRole;
        clientRole = role;
        if (channel != null && old != role) {
            post(() -> handler.onClientRoleChanged(old, role));
        }
        return 0;
    }

    public int setChannelProfile(int profile) {
        if (channel != null) {
            return ERR_REFUSED;
        }
        return profile == Constants.CHANNEL_PROFILE_COMMUNICATION || profile == Constants.CHANNEL_PROFILE_LIVE_BROADCASTING ? 0 : ERR_INVALID_ARGUMENT;
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName) || channelName.length() > 64) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        uid = optionalUid > 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        joinedAt = SystemClock.elapsedRealtime();
        final int joinedUid = uid;
        post(() -> handler.onJoinChannelSuccess(channelName, joinedUid, 0));
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        stopAudioMixing();
        post(() -> handler.onLeaveChannel(stats));
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return uid == 0 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return channel != null ? ERR_REFUSED : 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    private static int durationOf(String filePath) {
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String d = retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public int getAudioMixingDuration() {
        return mixingFile == null ? ERR_REFUSED : durationOf(mixingFile);
    }

    public int getAudioFileInfo(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return ERR_INVALID_ARGUMENT;
        }
        final IRtcEngineEventHandler.AudioFileInfo info = new IRtcEngineEventHandler.AudioFileInfo();
        info.filePath = filePath;
        info.durationMs = durationOf(filePath);
        final int error = new File(filePath).exists() ? 0 : 1;
        post(() -> handler.onRequestAudioFileInfo(info, error));
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingFile == null) {
            return ERR_REFUSED;
        }
        return mixingPaused ? mixingPosition : mixingPosition + (int) (SystemClock.elapsedRealtime() - mixingStartedAt);
    }

    public int setAudioMixingPosition(int pos) {
        if (mixingFile == null) {
            return ERR_REFUSED;
        }
        mixingPosition = Math.max(0, pos);
        mixingStartedAt = SystemClock.elapsedRealtime();
        return 0;
    }

    private void mixingState(final int state, final int reason) {
        post(() -> handler.onAudioMixingStateChanged(state, reason));
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, int startPos) {
        if (TextUtils.isEmpty(filePath)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (!new File(filePath).exists()) {
            mixingState(MIXING_FAILED, MIXING_REASON_CAN_NOT_OPEN);
            return 0;
        }
        mixingFile = filePath;
        mixingPosition = Math.max(0, startPos);
        mixingStartedAt = SystemClock.elapsedRealtime();
        mixingPaused = false;
        mixingState(MIXING_PLAYING, MIXING_REASON_OK);
        return 0;
    }

    public int stopAudioMixing() {
        if (mixingFile != null) {
            mixingFile = null;
            mixingState(MIXING_STOPPED, MIXING_REASON_OK);
        }
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingFile == null || mixingPaused) {
            return ERR_REFUSED;
        }
        mixingPosition = getAudioMixingCurrentPosition();
        mixingPaused = true;
        mixingState(MIXING_PAUSED, MIXING_REASON_OK);
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingFile == null || !mixingPaused) {
            return ERR_REFUSED;
        }
        mixingPaused = false;
        mixingStartedAt = SystemClock.elapsedRealtime();
        mixingState(MIXING_PLAYING, MIXING_REASON_OK);
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return volume < 0 || volume > 100 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? ERR_INVALID_ARGUMENT : 0;
    }

    public int addPublishStreamUrl(final String url, boolean transcodingEnabled) {
        if (TextUtils.isEmpty(url) || !url.startsWith("rtmp")) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel == null) {
            return ERR_REFUSED;
        }
        post(() -> handler.onRtmpStreamingStateChanged(url, RTMP_CONNECTING, 0));
        post(() -> handler.onRtmpStreamingStateChanged(url, RTMP_RUNNING, 0));
        return 0;
    }

    public int removePublishStreamUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return ERR_INVALID_ARGUMENT;
        }
        post(() -> handler.onRtmpStreamingStateChanged(url, RTMP_IDLE, 0));
        return 0;
    }
}
