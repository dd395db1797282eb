/*
 * Records, uploads, downloads and plays short AMR voice clips through one shared instance that
 * ties a recorder/player helper to an upload utility, a signed HTTP lookup and the shared download
 * manager. Recordings go under a "local" directory with ids that start with "local". After an
 * upload, a marker folder named by the server id, holding an empty file named by the local id,
 * links the two so the sender's own copy can be played. Playing a remote id tries the cached file
 * under "remote"; on a miss it fetches a download URL and enqueues a task, and the inner preload
 * listener starts playback when notifyDownloadState reports completion. The proximity sensor is
 * registered only between the helper's play start and stop events.
 */
package com.ixriza.sdk.gamco.voice;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixriza.sdk.base.permission.PermissionService;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.im.base.http.DownloadManager;
import com.ixriza.sdk.im.base.http.DownloadTask;
import com.ixriza.sdk.common.download.filetype.VoiceFileTypeHelper;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.FileUtil;
import com.ixriza.sdk.common.utils.MD5Util;
import com.ixriza.sdk.common.utils.UploadUtils;
import com.ixriza.sdk.gamco.common.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements SensorEventListener so proximity readings reach onSensorChanged while a clip plays.
 */
public class VoiceManager implements SensorEventListener {

    private static final String LOCAL_ID_PREFIX = "local";

    /**
     * 1000 * 60 = 60000 ms, so one minute; the constructor passes it to the helper as the
     * recording limit.
     */
    private static final int RECORD_MAX_DURATION = 1000 * 60;

    /**
     * Result codes of playLocalByPath; playRemote starts a download only for ERROR_FILE_NOT_EXISTS
     * and gives up on ERROR_UNKNOWN.
     */
    private static final int SUCCESS = 1;
    private static final int ERROR_FILE_NOT_EXISTS = -101;
    private static final int ERROR_UNKNOWN = -102;

    /**
     * Ends in "?" because generateUploadUrl appends the signed query string directly.
     */
    private static final String URL_UPLOAD = HttpConstants.BASE_VOICE_URL + "/file/upload?";

    private static final String URL_GET_DOWNLOAD = HttpConstants.BASE_VOICE_URL + "/file/download?";

    /**
     * volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile VoiceManager sInstance = null;

    /**
     * Bound to the main looper; download() posts cached-file callbacks through it, and
     * notifyDownloadState posts task deletion through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Remote id to the listeners waiting for that download; addPreloadListener fills it, and
     * notifyDownloadState or a response with no URL in download() empties an entry.
     */
    private HashMap<String, List<OnCompleteListener>> mOnPreloadMap = new HashMap<String, List<OnCompleteListener>>();

    //录音相关
    private long mRecordStartTime = 0;
    /**
     * Set in doCapture and cleared in onRecordStop, so mic updates only reach the listener of the
     * current recording.
     */
    private OnProgressListener mOnCaptureListener;
    /**
     * Id of the recording in progress, or null; stopCapture hands it out and clears it.
     */
    private String mCurrentRecordId;
    /**
     * When null, getLocalPath derives the directory from getMainPath instead.
     */
    private static String sLocalPath;
    /**
     * 语音播放回调
     */
    private OnProgressListener mOnPlayListener;
    /**
     * Remote id whose download should start playback when it finishes; while non-null, isPlaying
     * reports true and the inner preload listener matches against it.
     */
    private String mCurrentRemoteId;

    /**
     * Checked before both capture and playback; without them the caller gets false and a
     * permission request is made.
     */
    private String[] permissions = {Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Turns helper events into OnProgressListener calls and drives sensor registration.
     */
    private VoiceHelper.OnEventListener mVoiceEventListener = new VoiceHelper.OnEventListener() {

        @Override
        public void onRecordUpdateMicState(float volume) {
            if (mOnCaptureListener != null) {
                // Elapsed time is measured from mRecordStartTime, set in doCapture once recording
                // starts.
                long endTime = System.currentTimeMillis();
                long duration = endTime - mRecordStartTime;
                mOnCaptureListener.onProgress(volume, (int) duration);
            }
        }

        @Override
        public void onRecordStop() {
            if (mOnCaptureListener != null) {
                long endTime = System.currentTimeMillis();
                long duration = endTime - mRecordStartTime;
                // A micState of -1 marks the end; stopping after 4.2 s reports (-1, 4200).
                mOnCaptureListener.onProgress(-1, (int) duration);
            }
            mOnCaptureListener = null;
        }

        @Override
        public void onPlayStart() {
            // The proximity sensor switches speaker/receiver while a voice plays (onSensorChanged).
            mSensorManager.registerListener(VoiceManager.this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onPlayStop() {
            // Pairs with onPlayStart so the sensor only reports during playback.
            mSensorManager.unregisterListener(VoiceManager.this);
            if (mOnPlayListener != null) {
                // (-1, -1) tells the play listener that playback ended.
                mOnPlayListener.onProgress(-1, -1);
            }
        }

        @Override
        public void onPlayProgress(int progress, int sec) {
            if (mOnPlayListener != null) {
                // During playback micState is fixed at 0 and the second argument carries the
                // helper's progress, not seconds.
                mOnPlayListener.onProgress(0, progress);
            }
        }

    };

    /**
     * Every state-changing event is routed to notifyDownloadState, which decides by the task's
     * state; add and remove events are ignored.
     */
    private DownloadManager.DownloadListener mDownloadEventListener = new DownloadManager.DownloadListener() {
        @Override
        public void onTaskAdded(DownloadTask task) {
        }

        @Override
        public void onTaskStarted(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onTaskProgress(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onTaskPaused(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onTaskCompleted(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
            notifyDownloadState(task);
        }

        @Override
        public void onTaskRemoved(DownloadTask task) {
        }
    };

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private static String sMainPath;
    private static String sRemotePath;

    public static VoiceManager getInstance() {
        if (sInstance == null) {
            synchronized (VoiceManager.class) {
                if (sInstance == null) {
                    sInstance = new VoiceManager();
                }
            }
        }
        return sInstance;
    }

    public interface OnProgressListener {
        void onProgress(float micState, int sec);
    }

    public interface OnPlayListener {

        void onStart();

        void onStop();

        void onProgress(int progress, int sec);
    }

    /**
     * Arguments vary by caller: upload passes (local id, server id) or (local id, null); download
     * paths pass (remote id, remote id) on success and (null, remote id) on failure.
     */
    public interface OnCompleteListener {
        void onComplete(boolean success, String recId, String url);
    }

    /**
     * The helper is already built here because field initializers run before the constructor body.
     * Global.appContext must be set before the first getInstance call, since the sensor service is
     * fetched from it.
     */
    private VoiceManager() {
        mVoiceHelper.setRecordMaxDuration(RECORD_MAX_DURATION);
        mVoiceHelper.setEventListener(mVoiceEventListener);

        mSensorManager = (SensorManager) Global.appContext.getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Registered once for the life of the singleton and never removed.
        DownloadManager.getInstance().addListener(mDownloadEventListener);

    }

    private VoiceHelper mVoiceHelper = new VoiceHelper();

    /**
     * For appId "12" this yields BASE_DIR + "voice/12/", and with a null appId BASE_DIR +
     * "voice/". While sMainPath is null, the path is rebuilt on each call.
     */
    private String getMainPath() {
        if (sMainPath == null) {
            String appId = GlobalManager.getInstance().getAppId();
            return Global.BASE_DIR + "voice" + File.separator + (appId != null ? appId : "") + ((appId != null) ? File.separator : "");
        }
        return sMainPath;
    }

    private String getLocalPath() {
        return sLocalPath == null ? getMainPath() + LOCAL_ID_PREFIX + File.separator : sLocalPath;
    }

    private String getLocalFilePath(String fileId) {
        if (fileId == null) {
            return null;
        }
        // Id "localX" maps to <main>/local/localX.amr.
        return getLocalPath() + fileId + ".amr";
    }

    private String getRemotePath() {
        return sRemotePath == null ? getMainPath() + "remote" + File.separator : sRemotePath;
    }

    public String getRemoteFilePath(String id) {
        return getRemotePath() + id + ".amr";
    }

    /**
     * Canonicalizes base and base + name and accepts only a child strictly below base. Base
     * already ends in a separator, so the name is appended directly: "abc" under ".../local/"
     * passes, while "../remote/abc" resolves outside and fails. An IOException also yields false.
     */
    private static boolean isInsideDir(String base, String name) {
        if (name == null) {
            return false;
        }
        try {
            String basePath = new File(base).getCanonicalPath();
            String childPath = new File(base + name).getCanonicalPath();
            // The trailing separator stops a sibling such as ".../localX" from matching a base of
            // ".../local".
            return childPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Stops current playback and abandons any pending remote download; clearing mCurrentRemoteId
     * keeps the inner preload listener from starting that clip later.
     */
    private void stopAndPlay() {
        if (isPlaying()) {
            stopPlay();
        }
        if (mCurrentRemoteId != null) {
            // Paused by the same remote id used when download() created the task.
            DownloadManager.getInstance().pauseTask(mCurrentRemoteId);
            mCurrentRemoteId = null;
        }
    }

    /**
     * 开始录音
     *
     * @param progress 录音过程监听器，包括 用户声音反馈大小 与 录音过程回调时间(毫秒)
     * @return 是否开始录音
     */
    public boolean capture(OnProgressListener progress) {
        boolean ret;
        // Without permission, a request is fired and false is returned; the caller has to call
        // again after the grant.
        boolean permission = PermissionService.checkPermissions(Global.appContext, permissions);
        if (!permission) {
            PermissionService.requestRecordAudioPermission(Global.appContext,null);
            ret = false;
        } else {
            ret = doCapture(progress);
        }
        return ret;
    }

    private boolean doCapture(OnProgressListener progress) {
        // Starting a new capture discards the recording in progress.
        if (isCapturing()) {
            cancelCapture();
        }

        File dir = new File(getLocalPath());
        if (!dir.exists()) {
            // The local directory must exist before the helper writes the file.
            dir.mkdirs();
        }
        // The "local" prefix is how doPlayOrStop and getduration tell local ids from server ids;
        // the time and UUID keep ids distinct.
        mCurrentRecordId = LOCAL_ID_PREFIX + System.currentTimeMillis() + UUID.randomUUID();
        mOnCaptureListener = progress;

        String path = getLocalFilePath(mCurrentRecordId);
        boolean ok = mVoiceHelper.startRecord(path);
        // The start time is set only on success; on failure the id is cleared so stopCapture
        // returns null.
        if (ok) {
            mRecordStartTime = System.currentTimeMillis();
        } else {
            mCurrentRecordId = null;
        }
        return ok;
    }

    /**
     * 停止录音
     */
    public String stopCapture() {
        // The helper's onRecordStop reports the final duration; the id is returned so the caller
        // can upload or play the file.
        mVoiceHelper.stopRecord();
        String tmp = mCurrentRecordId;
        mCurrentRecordId = null;
        return tmp;
    }

    /**
     * 取消当前录音
     */
    public void cancelCapture() {
        mVoiceHelper.stopRecord();
        mCurrentRecordId = null;
    }

    /**
     * 上传本地语音
     *
     * @param localRecId 本地语音id
     */
    public void upload(String localRecId, final OnCompleteListener complete) {
        String path = getLocalFilePath(localRecId);
        // Rejects a null id, an id that escapes the local directory and a missing file, and
        // reports failure synchronously.
        if (path == null || !isInsideDir(getLocalPath(), localRecId) || !FileUtil.exists(path)) {
            if (complete != null) {
                complete.onComplete(false, localRecId, null);
            }
            return;
        }
        File file = new File(path);
        uploadVoice(file, localRecId, complete);
    }

    private void uploadVoice(File file, final String loacalVoiceId, final OnCompleteListener listener) {
        String url = generateUploadUrl();
        UploadUtils.getInstance().uploadVoice(file, url, new UploadUtils.UploadFileHandler() {
            @Override
            public void onUploadSuccess(String voiceId) {
                if (listener != null) {
                    // On success it creates local/<serverId>/<localId> as an empty marker for
                    // findLocal. This happens only when a listener was given, the server id stays
                    // inside the local directory and the folder does not exist yet.
                    File localfolder = new File(getLocalPath() + voiceId);
                    if (isInsideDir(getLocalPath(), voiceId) && !localfolder.exists()) {
                        localfolder.mkdirs();
                        File localRecord = new File(localfolder.getPath() + File.separator + loacalVoiceId);
                        try {
                            localRecord.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onComplete(true, loacalVoiceId, voiceId);
                }
            }

            @Override
            public void onUploadFailed(Exception e) {
                if (listener != null) {
                    listener.onComplete(false, loacalVoiceId, null);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Produces URL_UPLOAD + "appid=12&timestamp=1000&sign=<md5>", with the current time in
     * milliseconds as the timestamp.
     */
    private String generateUploadUrl() {
        String appId = GlobalManager.getInstance().getAppId();
        String appSecret = GlobalManager.getInstance().getAppKey();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String baseString = "appid=" + (appId != null ? appId : "") + "&timestamp=" + timestamp;
        // sign = MD5 of the query string followed by the app key, e.g. "appid=12&timestamp=1000" +
        // key. A null id or key counts as empty.
        String sign = MD5Util.ONEMD5(baseString + (appSecret != null ? appSecret : ""));
        return URL_UPLOAD + baseString + "&sign=" + sign;
    }

    /**
     * Signed like the upload URL; fileid is appended after the signed base string, so it is not
     * part of the hashed input.
     */
    private String generateGetDownloadUrl(String remoteId) {
        String appId = GlobalManager.getInstance().getAppId();
        String appSecret = GlobalManager.getInstance().getAppKey();
        String timestamp = String.valueOf(System.currentTimeMillis());
        String baseString = "appid=" + (appId != null ? appId : "") + "&timestamp=" + timestamp;
        String sign = MD5Util.ONEMD5(baseString + (appSecret != null ? appSecret : ""));
        return URL_GET_DOWNLOAD + baseString + "&fileid=" + remoteId + "&sign=" + sign;
    }


    public boolean isCapturing() {
        return mVoiceHelper.isRecording();
    }

    /**
     * Applies the same permission gate as capture, then dispatches to doPlayOrStop.
     */
    public boolean playOrStop(String voiceId, OnProgressListener progress) {
        LogUtil.i("OneMTSDK", "playOrStop : " + voiceId);
        boolean ret;
        boolean permission = PermissionService.checkPermissions(Global.appContext, permissions);
        if (!permission) {
            PermissionService.requestRecordAudioPermission(Global.appContext, null);
            ret = false;
        } else {
            ret = doPlayOrStop(voiceId, progress);
        }
        return ret;
    }


    /**
     * An empty id gives false. A "local" id plays its file directly. Any other id must resolve
     * inside both the local and remote directories, then plays the sender's own recording if a
     * marker exists, and otherwise the cached or downloaded remote file.
     */
    private boolean doPlayOrStop(String recId, OnProgressListener progress) {
        boolean ok = false;
        if (StringUtil.isEmpty(recId)) {
            ok = false;
        } else if (recId.startsWith(LOCAL_ID_PREFIX)) {
            // 播放本地
            ok = isInsideDir(getLocalPath(), recId) && playLocal(recId, progress);
        } else if (!isInsideDir(getLocalPath(), recId) || !isInsideDir(getRemotePath(), recId)) {
            ok = false;
        } else {
            // 播放远程
            String local = findLocal(recId);
            // The marker gave a local id, so the original recording is played without a download.
            if (!StringUtil.isEmpty(local)) {
                ok = playLocal(local, progress);
            } else {
                ok = playRemote(recId, progress);
            }
        }
        return ok;
    }

    /**
     * Looks in local/<remoteId>/ and returns the single entry's name, which is the local id; zero
     * or several entries give null.
     */
    private String findLocal(String remoteId) {
        File folder = new File(getLocalPath() + remoteId);
        if (folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null && files.length == 1) {
                return files[0].getName();
            }
        }
        return null;
    }

    /**
     * 播放本地语音
     *
     * @param recId    本地语音id
     * @param progress 播放过程监听器
     * @return 是否开始播放
     */
    private boolean playLocal(String recId, OnProgressListener progress) {
        String path = getLocalFilePath(recId);
        return playLocalByPath(path, progress) == SUCCESS;
    }

    /**
     * 播放远程语音
     *
     * @param remoteId 远程语音id
     * @param progress 播放过程监听器
     * @return 是否开始播放
     */
    private boolean playRemote(String remoteId, OnProgressListener progress) {
        // Returns true either when cached playback starts or when a download was started for later
        // playback, so true does not mean sound is already playing.
        final String local = getRemoteFilePath(remoteId);
        // 播放本地
        int code = playLocalByPath(local, progress);
        if (code == SUCCESS) {
            return true;
        }
        // 本地文件不存在
        if (code == ERROR_FILE_NOT_EXISTS && download(remoteId, mInnerPrelodListener)) {
            // Assigned after playLocalByPath, because its stopAndPlay call clears
            // mCurrentRemoteId.
            mOnPlayListener = progress;
            mCurrentRemoteId = remoteId;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Stops current playback and pending downloads even when the file turns out missing; the
     * listener is stored only when the file exists.
     */
    private int playLocalByPath(String path, OnProgressListener progress) {
        stopAndPlay();

        if (!FileUtil.exists(path)) {
            return ERROR_FILE_NOT_EXISTS;
        }
        mOnPlayListener = progress;
        boolean ok = mVoiceHelper.startPlay(path);
        return ok ? SUCCESS : ERROR_UNKNOWN;
    }

    /**
     * 预加载音频录音
     *
     * @param complete 预加载完成回调
     */
    public boolean download(final String remoteVoiceId, final OnCompleteListener complete) {
        // A null id or one escaping the remote directory returns false with no callback. Otherwise
        // true means the clip is cached or a request was sent, not that it has arrived.
        if (remoteVoiceId == null || !isInsideDir(getRemotePath(), remoteVoiceId)) {
            return false;
        }
        File localFile = new File(getRemoteFilePath(remoteVoiceId));
        boolean finish = localFile.exists();
        if (finish) {
            if (complete != null) {
                // Cached clips still report through the main handler, so the callback never runs
                // inside this call.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        complete.onComplete(true, remoteVoiceId, remoteVoiceId);
                    }
                });
            }
        } else {
            addPreloadListener(remoteVoiceId, complete);

            Map<String, Object> headers = new HashMap<String, Object>();
            String url = generateGetDownloadUrl(remoteVoiceId);
            SdkResponseHandler handler = new SdkResponseHandler("下载远程语音") {
                @Override
                protected void onRealSuccess(String content) {
                    String downloadUrl = null;
                    try {
                        // Expects a JSON body with a "url" field; parse errors leave downloadUrl
                        // null and take the failure branch.
                        downloadUrl = new JSONObject(content).getString("url");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!StringUtil.isEmpty(downloadUrl)) {
                        // The task reports through mDownloadEventListener, and notifyDownloadState
                        // finds the waiting listeners by the task's iden.
                        DownloadTask task = VoiceFileTypeHelper.createDefaultTask(remoteVoiceId, downloadUrl);
                        DownloadManager.getInstance().enqueueTask(task);
                    } else {
                        // With no URL, every listener waiting on this id is removed and told
                        // (false, null, id).
                        List<OnCompleteListener> list = mOnPreloadMap.remove(remoteVoiceId);
                        if (list != null) {
                            for (OnCompleteListener listener : list) {
                                if (listener != null) {
                                    listener.onComplete(false, null, remoteVoiceId);
                                }
                            }
                        }
                    }
                }
            };
            ApiHttpClient.getInstance().post(Global.appContext, url, headers, handler);
        }
        return true;
    }

    public void stopPlay() {
        mVoiceHelper.stopPlay();
    }

    public boolean isPlaying() {
        // A pending remote download counts as playing, so callers see the clip as active before
        // any sound starts.
        return mCurrentRemoteId != null || mVoiceHelper.isPlaying();
    }

    /**
     * 获取音频长度
     *
     * @param recId record id
     * @return 秒
     */
    public int getduration(String recId) {
        if (StringUtil.isEmpty(recId)) {
            return 0;
        }
        // The prefix chooses the directory; ids that escape it or are empty give 0.
        String base = recId.startsWith(LOCAL_ID_PREFIX) ? getLocalPath() : getRemotePath();
        if (!isInsideDir(base, recId)) {
            return 0;
        }
        String path = recId.startsWith(LOCAL_ID_PREFIX) ?
                getLocalFilePath(recId) : getRemoteFilePath(recId);
        // The helper returns milliseconds; integer division truncates, so 2500 ms gives 2.
        return mVoiceHelper.getDuration(path) / 1000;
    }

    /**
     * Completed notifies each listener with success and Paused with failure; Started is skipped
     * and other states change nothing. Only Completed or Paused ends the entry: the list is
     * cleared, the map entry removed and deletion of the task posted.
     */
    private void notifyDownloadState(DownloadTask task) {
        boolean finish = false;
        final String iden = task.getIden();
        List<OnCompleteListener> list = mOnPreloadMap.get(iden);
        if (list != null) {
            for (OnCompleteListener listener : list) {
                DownloadTask.DownloadState status = task.getState();
                if (status != DownloadTask.DownloadState.Started) {
                    if (status == DownloadTask.DownloadState.Completed) {
                        if (listener != null) {
                            listener.onComplete(true, iden, iden);
                        }
                        finish = true;
                    } else if (status == DownloadTask.DownloadState.Paused) {
                        if (listener != null) {
                            listener.onComplete(false, null, iden);
                        }
                        finish = true;
                    } else if (status == DownloadTask.DownloadState.Downloading) {
                        float precent = task.getProgress();
                    }
                }
            }
            if (finish) {
                // Once the entry is removed, a later event for the same iden finds no listeners
                // and posts no deletion.
                list.clear();
                mOnPreloadMap.remove(iden);
            }
        }
        if (finish) {
            // Deletion is deferred to the main looper instead of running inside the download
            // callback.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().deleteTask(iden);
                }
            });
        }
    }

    /**
     * Playback starts only if the finished id still equals mCurrentRemoteId. A download abandoned
     * by stopAndPlay, or replaced by another play request, therefore never starts sound. A failure
     * clears the pending id so isPlaying turns false.
     */
    private OnCompleteListener mInnerPrelodListener = new OnCompleteListener() {
        @Override
        public void onComplete(boolean success, String recId, String url) {
            if (success) {
                if (mCurrentRemoteId != null && mCurrentRemoteId.equals(url)) {
                    mCurrentRemoteId = null;
                    String path = getRemoteFilePath(url);
                    // Uses the listener that playRemote stored with the pending id.
                    playLocalByPath(path, mOnPlayListener);
                }
            } else {
                if (mCurrentRemoteId != null && mCurrentRemoteId.equals(url)) {
                    mCurrentRemoteId = null;
                }
            }
        }
    };

    /**
     * Creates the list on first use and skips a listener already present; a null listener can be
     * stored once, and the notifiers skip nulls.
     */
    private void addPreloadListener(String remoteVoiceId, OnCompleteListener listener) {
        if (remoteVoiceId != null) {
            List<OnCompleteListener> list = mOnPreloadMap.get(remoteVoiceId);
            if (list == null) {
                list = new ArrayList<OnCompleteListener>();
                mOnPreloadMap.put(remoteVoiceId, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * 切换播放源，转换为扬声器播放语音
     */
    public void changeToSpeaker() {
        // Does nothing when appContext is null.
        Context context = Global.appContext;
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
    }

    /**
     * 切换播放源，转换为听筒播放语音
     */
    public void changeToReceiver() {
        Context context = Global.appContext;
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setSpeakerphoneOn(false);
            // MODE_IN_COMMUNICATION is used from Honeycomb on, and MODE_IN_CALL before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
    }

    /**
     * 切换播放源，转换为耳机播放语音
     */
    public void changeToHeadset() {
        Context context = Global.appContext;
        if (context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Only turns the speakerphone off and leaves the audio mode unchanged.
            audioManager.setSpeakerphoneOn(false);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading equal to the sensor's maximum range is treated as nothing near, which selects
        // the speaker; any smaller reading while playing selects the receiver.
        float distance = event.values[0];
        if (mVoiceHelper.isPlaying()) {
            //播放时动态调整声音外放或者内放
            if (distance == mSensor.getMaximumRange()) {
                changeToSpeaker();
            } else {
                changeToReceiver();
            }
        } else {
            //通常情况下屏蔽靠近耳机时切换为内放
            if (distance == mSensor.getMaximumRange()) {
                changeToSpeaker();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

}
