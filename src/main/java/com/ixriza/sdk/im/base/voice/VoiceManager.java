/*
 * Records voice clips to local .amr files, uploads them, and plays either local recordings or
 * remote clips, downloading a remote clip first when it is not cached. Recording goes through
 * startRecording and beginRecording, which name the file, and stopRecording, which hands the name
 * back; the recorder listener reports elapsed time and amplitude to the caller while recording.
 * playVoice routes a name to a local file, to a local file mapped by an upload marker, or to the
 * remote cache, and on a cache miss asks the server for a signed download URL and enqueues a
 * DownloadTask. Download state comes back through downloadListener, which fires the callbacks kept
 * per voice name in downloadCallbacks; downloadCompleteListener then starts playback if the
 * finished name still equals pendingDownloadId. While a clip plays, the proximity sensor switches
 * between speaker and communication mode.
 */
package com.ixriza.sdk.im.base.voice;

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

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.service.RetrofitFactory;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.im.base.common.ServerUrls;
import com.ixriza.sdk.im.base.http.DownloadManager;
import com.ixriza.sdk.im.base.http.DownloadTask;
import com.ixriza.sdk.im.base.http.filetype.VoiceFileHelper;
import com.ixriza.sdk.im.base.permission.PermissionRequests;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.util.FileUtils;
import com.ixriza.sdk.util.SignUtils;
import com.ixriza.sdk.util.StringUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class VoiceManager implements SensorEventListener {

    /**
     * Used both as the subfolder name and as the prefix of every recorded name; playOrFetch and
     * getDuration use the prefix to tell local recordings from remote ids.
     */
    private static final String LOCAL_FOLDER = "local";
    /**
     * Returned by startPlayback when the recorder accepted the file; playLocal and playRemote
     * compare against it.
     */
    private static final int RESULT_OK = 1;
    // playVoice() cached file not found.
    private static final int RESULT_NOT_CACHED = -101;
    // playVoice() load failed.
    private static final int RESULT_LOAD_FAILED = -102;
    // max len: 60s  + 500ms
    private static final int MAX_RECORD_MS = 60 * 1000 + 500;

    private static final String UPLOAD_URL = ServerUrls.fileUploadUrl + "/file/upload?";// 音频文件上传
    /**
     * Ends with "?" so that buildDownloadUrl can append its query string directly.
     */
    private static final String DOWNLOAD_URL = ServerUrls.fileUploadUrl + "/file/download?";// 音频文件下载

    /**
     * progress is -1f when recording or playback ends (currentTime is then elapsed ms, or -1 for
     * playback), 0f during playback with the position in currentTime, and the amplitude during
     * recording with elapsed ms.
     */
    public interface ProgressCallback {
        void onProgress(float progress, int currentTime);
    }

    /**
     * On upload success iden is the local name and path the server file name; on download success
     * both hold the voice name; on download failure iden is null and path holds the voice name.
     */
    public interface CompleteCallback {
        void onComplete(boolean success, String iden, String path);
    }

    public interface RecordCallback {
        void onFinish();

        void onCancel();

        void onLevel(int max, int level);
    }

    /**
     * When non-null, each of these overrides is returned as is instead of the default under the
     * app files dir, so it must end with a separator because names are appended directly.
     */
    private static String customVoiceDir;
    private static String customLocalDir;
    private static String customRemoteDir;

    /**
     * volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile VoiceManager instance;

    /**
     * Posts to the main looper: cached download results and task deletion run there later, not
     * inside the current call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Voice name of a download whose completion should start playback; while non-null isBusy is
     * true. Cleared by cancelPendingDownload or by downloadCompleteListener.
     */
    private String pendingDownloadId;
    private ProgressCallback recordCallback;
    private ProgressCallback playCallback;
    /**
     * Voice name to the callbacks waiting on that download; an entry is removed once a terminal
     * result has been delivered to it.
     */
    private HashMap<String, List<CompleteCallback>> downloadCallbacks = new HashMap<>();
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private String recordName; // local\......\Recorded sound file Name
    private long recordStartTime = 0; // 录音开始时间

    private AudioPlayerRecorder recorder;

    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * GameConfig.context must be set before the first getInstance call, because the sensor service
     * is read here; downloadListener is registered once for the singleton's lifetime.
     */
    private VoiceManager() {
        recorder = new AudioPlayerRecorder();
        recorder.setMaxDuration(MAX_RECORD_MS);
        recorder.setListener(recorderListener);
        sensorManager = (SensorManager) GameConfig.context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        DownloadManager.getInstance().addListener(downloadListener);
    }

    /**
     * Default is <filesDir>/voice/ with a trailing separator.
     */
    private String getVoiceDir() {
        if (customVoiceDir == null) {
            return GameConfig.context.getFilesDir().getAbsolutePath() + File.separator + "voice" + File.separator;
        } else
            return customVoiceDir;
    }

    private String getLocalDir() {
        if (customLocalDir == null) {
            return getVoiceDir() + LOCAL_FOLDER + File.separator;
        } else
            return customLocalDir;
    }

    /**
     * Example: "local42abc" becomes <voice>/local/local42abc.amr; a null name gives null, which
     * fetchVoice treats as missing.
     */
    private String getLocalPath(String name) {
        if (name == null)
            return null;
        return getLocalDir() + name + ".amr";
    }

    private String getRemoteDir() {
        if (customRemoteDir == null) {
            return getVoiceDir() + "remote" + File.separator;
        } else
            return customRemoteDir;
    }

    /**
     * Example: a server id "abc" maps to <voice>/remote/abc.amr.
     */
    public String getRemotePath(String name) {
        return getRemoteDir() + name + ".amr";
    }

    /*
     * local media Api.
     */

    private void cancelPendingDownload() {
        // Runs at the start of every startPlayback, so a new play request stops the current clip
        // and pauses any earlier pending download.
        if (isBusy())
            stopPlayback();
        if (pendingDownloadId != null) {
            DownloadManager.getInstance().pauseTask(pendingDownloadId);
            pendingDownloadId = null;
        }
    }

    /**
     * Returns false right after asking for the permission; the caller has to call again once it is
     * granted.
     */
    public boolean startRecording(ProgressCallback callback) {
        if (!PermissionRequests.hasPermissions(GameConfig.context, Manifest.permission.RECORD_AUDIO)) {
            PermissionRequests.requestAudioPermission(GameConfig.context, (PermissionCallback) null);
            return false;
        }
        return beginRecording(callback);
    }

    /**
     * Any recording already running is stopped and its name dropped before a new one starts.
     */
    private boolean beginRecording(ProgressCallback callback) {
        if (isRecording())
            cancelRecording();
        File file = new File(getLocalDir());
        if (!file.exists())
            file.mkdirs();
        // Name is the prefix, the current millis and a UUID, e.g. "local" + 1000 + uuid; the
        // prefix makes playOrFetch and getDuration treat it as local.
        recordName = LOCAL_FOLDER + String.valueOf(System.currentTimeMillis()) + UUID.randomUUID();
        recordCallback = callback;
        String path = getLocalPath(recordName);
        boolean canRecord = recorder.startRecording(path);
        if (canRecord) {
            // 记录录音开始时间
            recordStartTime = System.currentTimeMillis();
        } else {
            // Cleared so that a following stopRecording returns null instead of the name of a file
            // that was never written.
            recordName = null;
        }

        return canRecord;
    }

    /**
     * Returns the bare name (no directory or extension) to pass to playVoice or fetchVoice, or
     * null when nothing was being recorded.
     */
    public String stopRecording() {
        recorder.stopRecording();
        String filename = recordName;
        recordName = null;
        return filename;
    }

    public void cancelRecording() {
        recorder.stopRecording();
        recordName = null;
    }

    /**
     * A missing or null-named file is reported synchronously as failure with a null path;
     * otherwise the result arrives from the upload callback.
     */
    public void fetchVoice(String name, final CompleteCallback callback) {
        String path = getLocalPath(name);
        if (path != null && FileUtils.isFileExists(path)) {
            uploadVoice(new File(path), name, callback);
        } else {
            if (callback != null)
                callback.onComplete(false, name, null);
        }
    }

    /**
     * On success, a directory <local>/<server file name>/ holding one empty file named after the
     * local recording is created; findCachedFile reads it back so that playing the server id plays
     * the local copy.
     */
    private void uploadVoice(File file, final String name, final CompleteCallback callback) {
        AudioUploader.getInstance().uploadFile(file, new AudioUploader.UploadCallback() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String fileName) {
                if (callback != null) {
                    File file = new File(getLocalDir() + fileName);
                    // The marker is written only when callback is non-null and the directory does
                    // not exist yet; an existing directory is left untouched.
                    if (!file.exists()) {
                        file.mkdirs();
                        File _file = new File(file.getPath() + File.separator + name);
                        try {
                            _file.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onComplete(true, name, fileName);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failed
                if (callback != null) {
                    callback.onComplete(false, name, null);
                }
            }
        });
    }

    /**
     * Signs "appid=<id>&timestamp=<millis>" followed by the app key; e.g. id "7" at 1000 signs
     * "appid=7&timestamp=1000" plus the key. The fileid is appended after the signed part and is
     * not covered by it.
     */
    private String buildDownloadUrl(String fileId) {
        String key = GameConfig.appKey;
        String id = GameConfig.appId;
        String timestamp = String.valueOf(System.currentTimeMillis());
        String url = "appid=" + (id == null ? "" : id) + "&timestamp=" + timestamp;
        String sign = SignUtils.sign(url + (key == null ? "" : key));
        return DOWNLOAD_URL + url + "&fileid=" + fileId + "&sign=" + sign;
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    /**
     * True when playback started or a download was queued to play later; false for empty names,
     * missing local files and load failures.
     */
    public boolean playVoice(String name, ProgressCallback callback) {
        return playOrFetch(name, callback);
    }

    /**
     * Order matters: local names first, then an upload marker for a server id, then the remote
     * cache or a download.
     */
    private boolean playOrFetch(String name, ProgressCallback callback) {
        if (StringUtils.isEmpty(name))
            return false;

        // play local
        if (name.startsWith(LOCAL_FOLDER))
            return playLocal(name, callback);

        // play remote
        String fileName = findCachedFile(name);
        if (!StringUtils.isEmpty(fileName)) {
            // play cached local file
            return playLocal(fileName, callback);
        }
        return playRemote(name, callback);
    }

    /**
     * Returns the name of the only entry in <local>/<name>/, or null when that path is missing, is
     * not a directory, is empty or holds more than one entry.
     */
    private String findCachedFile(String name) {
        File file = new File(getLocalDir() + name);
        String path = null;
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            // 获取目录中的所有文件
            if (null != listFiles && listFiles.length == 1) {
                path = listFiles[0].getName();
            }
        }
        return path;
    }

    private boolean playLocal(String name, ProgressCallback callback) {
        int result = startPlayback(getLocalPath(name), callback);
        return (result == RESULT_OK);
    }

    /**
     * A cached file that fails to load returns false with no download; only RESULT_NOT_CACHED
     * leads to a download.
     */
    private boolean playRemote(String voiceName, ProgressCallback callback) {
        int result = startPlayback(getRemotePath(voiceName), callback);
        if (result == RESULT_OK) {
            // play already cached remote file
            return true;
        }

        if (result == RESULT_NOT_CACHED) {
            // download and play when done
            if (downloadVoice(voiceName, downloadCompleteListener)) {
                // playCallback is set here because startPlayback only stores it when the file
                // exists.
                playCallback = callback;
                pendingDownloadId = voiceName;
                return true;
            }
        }
        return false;
    }

    /**
     * The pending download is cancelled even when the file turns out to be missing.
     */
    private int startPlayback(String path, ProgressCallback callback) {
        cancelPendingDownload();
        if (!FileUtils.isFileExists(path)) {
            return RESULT_NOT_CACHED;
        }
        playCallback = callback;
        if (recorder.startPlayback(path)) {
            return RESULT_OK;
        }
        return RESULT_LOAD_FAILED;
    }

    /**
     * A cached file is reported as success on the main looper and returns true without any
     * request. Otherwise the callback is registered (once per name) and a new signed request is
     * issued on each call; results come from onFailure or from onDownloadChanged.
     */
    public boolean downloadVoice(final String voiceName, final CompleteCallback callback) {
        if (voiceName == null) {
            return false;
        }

        if (new File(getRemotePath(voiceName)).exists()) {
            if (callback != null) {
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        callback.onComplete(true, voiceName, voiceName);
                    }
                });
            }
            return true;
        } else {
            addCallback(voiceName, callback);
        }

        String key = GameConfig.appKey;
        String id = GameConfig.appId;
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The signature covers "appid=...&timestamp=..." followed by the app key. A null id or key
        // counts as an empty string.
        String app = "appid=" + (id != null ? id : "") + "&timestamp=" + timestamp;
        String sign = SignUtils.sign(app + (key != null ? key : ""));
        AudioApiService service = RetrofitFactory.getInstance().createService(ServerUrls.fileUploadUrl, AudioApiService.class);
        Observable<HttpResponse> observable = service.download(id, timestamp, voiceName, sign);
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Removing the list makes sure these callbacks are not called again by
                // onDownloadChanged.
                List<CompleteCallback> list = downloadCallbacks.remove(voiceName);
                if (list != null) {
                    for (CompleteCallback cb : list) {
                        if (cb != null)
                            cb.onComplete(false, null, voiceName);
                    }
                }
            }

            @Override
            public void onSuccess(String resp) {
                String url = null;
                try {
                    JSONObject data = new JSONObject(resp);
                    // getString throws when "url" is absent, leaving url null.
                    url = data.getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the response has no "url" or cannot be parsed, nothing is enqueued and the
                // registered callbacks hear a failure, as when the request fails.
                if (!StringUtils.isEmpty(url)) {
                    // onDownloadChanged finds callbacks by the task's iden, so they fire only if
                    // that iden equals voiceName.
                    DownloadTask task = VoiceFileHelper.createTask(voiceName,url);
                    DownloadManager.getInstance().enqueueTask(task);
                } else {
                    onFailure(null);
                }
            }
        });
        return true;
    }

    public void stopPlayback() {
        recorder.stopPlayback();
    }

    /**
     * True while waiting for a download to play or while a clip is playing.
     */
    public boolean isBusy() {
        return (pendingDownloadId != null || recorder.isPlaying());
    }

    /**
     * Whole seconds by integer division: 2500 ms gives 2. Server ids are measured at the remote
     * path only, not through an upload marker.
     */
    public int getDuration(String name) {
        if (StringUtils.isEmpty(name)) {
            return 0;
        }
        String path = name.startsWith(LOCAL_FOLDER) ? getLocalPath(name) : getRemotePath(name);
        return recorder.getAudioDuration(path) / 1000;
    }

    private AudioPlayerRecorder.VoiceListener recorderListener = new AudioPlayerRecorder.VoiceListener() {
        @Override
        public void onRecordingStopped() {
            if (recordCallback != null) {
                // 计算录音时长
                long recordEndTime = System.currentTimeMillis();
                long recordDuration = recordEndTime - recordStartTime;
                recordCallback.onProgress(-1f, (int) recordDuration);
            }
            recordCallback = null;
        }

        @Override
        public void onPlaybackStopped() {
            // Unregistering stops proximity routing once playback ends; playCallback stays set.
            sensorManager.unregisterListener(VoiceManager.this);
            if (playCallback != null) {
                playCallback.onProgress(-1f, -1);
            }
        }

        @Override
        public void onAmplitude(float amplitude) {
            // Elapsed time is measured from recordStartTime on each amplitude event.
            if (recordCallback != null) {
                // 计算录音时长
                long recordEndTime = System.currentTimeMillis();
                long recordDuration = recordEndTime - recordStartTime;
                recordCallback.onProgress(amplitude, (int) recordDuration);
            }
        }

        @Override
        public void onPlaybackStarted() {
            // The proximity sensor switches speaker/earpiece while a voice plays (onSensorChanged).
            sensorManager.registerListener(VoiceManager.this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        @Override
        public void onPlaybackProgress(int currentPosition, int duration) {
            if (playCallback != null) {
                playCallback.onProgress(0f, currentPosition);
            }
        }
    };

    /**
     * DownloadManager listener; 下载监听
     */
    private DownloadManager.DownloadListener downloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onTaskStarted(DownloadTask task) {
            onDownloadChanged(task);
        }

        @Override
        public void onTaskProgress(DownloadTask task) {
            onDownloadChanged(task);
        }

        @Override
        public void onTaskPaused(DownloadTask task) {
            onDownloadChanged(task);
        }

        @Override
        public void onTaskCompleted(DownloadTask task) {
            onDownloadChanged(task);
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
            onDownloadChanged(task);
        }

        @Override
        public void onTaskAdded(DownloadTask task) {

        }

        @Override
        public void onTaskRemoved(DownloadTask task) {

        }



    };

    /**
     * Completed reports success with iden in both arguments, Paused reports failure with a null
     * iden; any other state leaves the callbacks registered. After a terminal state the list is
     * dropped and the task deleted via the main looper; tasks with no registered callbacks are
     * never deleted here.
     */
    private void onDownloadChanged(DownloadTask task) {
        boolean willDelete = false;
        String iden = task.getIden();
        List<CompleteCallback> list = downloadCallbacks.get(iden);
        if (list != null) {
            for (CompleteCallback callback : list) {
                DownloadTask.DownloadState downloadState = task.getState();
                if (downloadState == DownloadTask.DownloadState.Started) {
                } else if (downloadState == DownloadTask.DownloadState.Completed) {
                    callback.onComplete(true, iden, iden);
                    willDelete = true;
                } else if (downloadState == DownloadTask.DownloadState.Paused) {
                    callback.onComplete(false, null, iden);
                    willDelete = true;
                } else if (downloadState == DownloadTask.DownloadState.Downloading) {
                    float progress = task.getProgress();
                }
            }
            if (willDelete) {
                list.clear();
                downloadCallbacks.remove(iden);
            }
        }
        if (willDelete) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().deleteTask(iden);
                }
            });
        }
    }

    /**
     * Duplicates are skipped by equals, so the same listener added twice for one name is called
     * once.
     */
    private void addCallback(String iden, CompleteCallback callback) {
        if (iden == null)
            return;
        List<CompleteCallback> callbacks = downloadCallbacks.get(iden);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            downloadCallbacks.put(iden, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Normal mode with the speakerphone on is the far-from-ear setting.
     */
    public void setSpeakerOn() {
        Context context = GameConfig.context;
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    public void setEarpieceOn() {
        Context context = GameConfig.context;
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * MODE_IN_COMMUNICATION is used from API 11 and MODE_IN_CALL below; together with the
     * speakerphone off this is the near-ear setting.
     */
    public void setCommunicationMode() {
        Context context = GameConfig.context;
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Sensor listener
     */

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading equal to the sensor's maximum range counts as far and selects the speaker; any
        // smaller reading during playback selects communication mode. When nothing plays, only the
        // speaker is restored.
        float distance = event.values[0];
        if (recorder.isPlaying()) {
            if (distance == proximitySensor.getMaximumRange()) {
                setSpeakerOn();
            } else {
                setCommunicationMode();
            }
        } else {
            if (distance == proximitySensor.getMaximumRange()) {
                setSpeakerOn();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Clears waiting download callbacks and the record callback; playback, the sensor listener and
     * downloadListener are left as they are.
     */
    public void release() {
        if (downloadCallbacks != null && !downloadCallbacks.isEmpty()) {
            downloadCallbacks.clear();
        }
        if (recordCallback != null) {
            recordCallback = null;
        }
    }

    /**
     * Matches on path because failures pass a null name. pendingDownloadId is cleared before
     * startPlayback, whose cancelPendingDownload would otherwise pause the finished task; a result
     * for any other name is ignored.
     */
    private CompleteCallback downloadCompleteListener = new CompleteCallback() {

        @Override
        public void onComplete(boolean success, String name, String path) {
            if (success) {
                if (pendingDownloadId != null && pendingDownloadId.equals(path)) {
                    pendingDownloadId = null;
                    String audioPath = getRemotePath(path);
                    startPlayback(audioPath, playCallback);
                }
            } else {
                if (pendingDownloadId != null && pendingDownloadId.equals(path)) {
                    pendingDownloadId = null;
                    if (playCallback != null) {
                        playCallback.onProgress(-1f, -1);
                    }
                }
            }
        }

    };

}
