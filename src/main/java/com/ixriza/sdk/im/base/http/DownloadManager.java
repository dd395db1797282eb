/*
 * Schedules file downloads with at most ten running at once, and tracks each task's state in
 * memory, in the database and through callbacks. Tasks live in an insertion-ordered map keyed by
 * id, filled from the database when the single instance is built; a second map holds those with a
 * request in flight. Enqueueing marks a task Waiting and starts it if a slot is free. Each request
 * writes to a temporary path that is renamed to the save path on success. When a request succeeds,
 * fails or ends, its slot is released and the first Waiting task in map order is started, and the
 * per-file-type helper and registered listeners hear of state changes.
 */
package com.ixriza.sdk.im.base.http;

import android.os.Environment;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.service.ApiServiceProvider;
import com.ixriza.sdk.http.callback.DownloadObserver;
import com.ixriza.sdk.http.options.DownloadRequest;
import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntity;
import com.ixriza.sdk.im.base.http.filetype.FileType;
import com.ixriza.sdk.im.base.http.filetype.FileTypeHelper;
import com.ixriza.sdk.util.FileUtils;
import com.ixriza.sdk.util.NetworkUtils;
import com.ixriza.sdk.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class DownloadManager {
    /**
     * Appended to the save path while bytes are still arriving, so a file at the save path itself
     * counts as a finished download.
     */
    private static final String TEMP_SUFFIX = ".tp";
    private static final int MAX_CONCURRENT = 10;
    private static volatile DownloadManager instance;

    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "OneMTSDK" + File.separator;

    private static final String DOWNLOAD_DIR = "download" + File.separator;

    /**
     * Every known task by id, in the order it was added or loaded; this order decides which
     * waiting task starts next.
     */
    private HashMap<String, DownloadTask> taskMap;
    /**
     * Tasks holding one of the concurrency slots; its size is checked against the limit before
     * each start.
     */
    private HashMap<String, DownloadTask> runningTasks;
    private DownloadDatabase database = DownloadDatabase.getInstance();
    private List<DownloadListener> listeners = new ArrayList<>();

    public interface DownloadListener {
        void onTaskAdded(DownloadTask task);
        void onTaskStarted(DownloadTask task);
        void onTaskProgress(DownloadTask task);
        void onTaskPaused(DownloadTask task);
        void onTaskCompleted(DownloadTask task);
        void onTaskFailed(DownloadTask task);
        void onTaskRemoved(DownloadTask task);
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private DownloadManager() {
        runningTasks = new HashMap<>();
        loadTasks();
    }

    private void loadTasks() {
        // A LinkedHashMap keeps load order, so startNextWaiting scans stored tasks in the order
        // the database returned them.
        taskMap = new LinkedHashMap<>();
        List<DownloadTaskEntity> list = database.getAllTasks();
        if (list == null) {
            return;
        }
        for (DownloadTaskEntity t : list) {
            DownloadTask task = DownloadTask.fromEntity(t);
            taskMap.put(task.getIden(), task);
        }
    }

    /**
     * A task can be scheduled only with a non-empty id, download URL and save path.
     */
    public boolean isTaskValid(DownloadTask task) {
        return task != null && !StringUtils.isEmpty(task.getIden())
                && !StringUtils.isEmpty(task.getDownloadUrl())
                && !StringUtils.isEmpty(task.getSavePath());
    }

    /**
     * Clears progress and marks the task Paused, then writes it back; the file on disk is not
     * touched here.
     */
    public void resetTask(DownloadTask task) {
        if (task == null) {
            return;
        }
        task.setProgress(0f);
        task.setCurLength(0L);
        task.setState(DownloadTask.DownloadState.Paused);
        database.updateTask(task);
    }

    public void putExtra(DownloadTask task, String key, String value) {
        if (task == null || StringUtils.isEmpty(key) || value == null) {
            return;
        }
        task.putExtra(key, value);
        database.updateTask(task);
    }

    /**
     * Returns false only for an invalid task or when no network is available; true means the task
     * is running, queued or already finished.
     */
    public boolean enqueueTask(DownloadTask task) {
        if (!isTaskValid(task)) {
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(GameConfig.context)) {
            return false;
        }
        if (runningTasks.containsKey(task.getIden())) {
            return true;
        }
        // A known id is replaced by the stored instance, so state and disposable stay on one
        // object; if its final file already exists it is reported completed without downloading.
        if (taskMap.containsKey(task.getIden())) {
            task = taskMap.get(task.getIden());
            if (FileUtils.exists(task.getSavePath())) {
                FileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                if (helper != null) {
                    helper.onFinish(task);
                }
                for (DownloadListener listener : listeners) {
                    listener.onTaskCompleted(task);
                }
                return true;
            }
        } else {
            // A new task is recorded, and any leftover file at its save path is deleted so the
            // existence check above cannot later mistake it for a finished download.
            taskMap.put(task.getIden(), task);
            database.insertTask(task);
            if (FileUtils.exists(task.getSavePath())) {
                FileUtils.delete(task.getSavePath());
            }
            FileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
            if (helper != null) {
                helper.onPrepare(task);
            }
        }
        // Reached by a new task, or by a known one whose final file is missing.
        task.setState(DownloadTask.DownloadState.Waiting);
        FileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
        if (helper != null) {
            helper.onProgress(task);
        }
        for (DownloadListener listener : listeners) {
            listener.onTaskAdded(task);
        }
        // With ten tasks running, the task stays Waiting until startNextWaiting frees a slot.
        if (runningTasks.size() < MAX_CONCURRENT) {
            startDownload(task);
        }
        return true;
    }

    private void startDownload(final DownloadTask task) {
        if (!NetworkUtils.isNetworkAvailable(GameConfig.context)) {
            return;
        }
        // Only a Waiting task is started, which keeps a running or paused task from being
        // requested twice.
        if (task.getState() != DownloadTask.DownloadState.Waiting || runningTasks.size() >= MAX_CONCURRENT) {
            return;
        }
        task.setState(DownloadTask.DownloadState.Started);
        // The slot is taken before the request is issued, so the next size check already counts
        // this task.
        runningTasks.put(task.getIden(), task);
        Observable<ResponseBody> observable = ApiServiceProvider.getSimpleApiService().download(task.getDownloadUrl());
        DownloadRequest request = new DownloadRequest();
        // The body goes to the temporary path; the rename in onSuccess moves it to the save path.
        request.setFilePath(task.getSavePath() + TEMP_SUFFIX);
        Disposable disposable = RequestManager.getInstance().requestDownload(observable,
                new DownloadObserver(request) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        task.setState(DownloadTask.DownloadState.Started);
                        FileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                        if (helper != null) {
                            helper.onProgress(task);
                        }
                        for (DownloadListener listener : listeners) {
                            listener.onTaskStarted(task);
                        }
                    }

                    @Override
                    public void onProgress(double progress, long currentLength, long totalLength) {
                        // For example 250 of 1000 bytes gives progress 0.25 through
                        // updateProgress.
                        task.setState(DownloadTask.DownloadState.Downloading);
                        task.updateProgress(currentLength, totalLength);
                        for (DownloadListener listener : listeners) {
                            listener.onTaskProgress(task);
                        }
                    }

                    @Override
                    protected void onSuccess(File file) {
                        // Completed is set first so that onFinish, which also follows a saved
                        // response, returns early instead of marking the task Paused.
                        task.setState(DownloadTask.DownloadState.Completed);
                        database.updateTask(task);
                        // The slot is released before the rename and the listeners run, so the
                        // next waiting task may already be starting.
                        startNextWaiting(task);
                        FileUtils.rename(task.getSavePath() + TEMP_SUFFIX, task.getSavePath());
                        FileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                        if (helper != null) {
                            helper.onFinish(task);
                        }
                        for (DownloadListener listener : listeners) {
                            listener.onTaskCompleted(task);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e) {
                        super.onFailure(e);
                        // A failed task is saved as Paused, so a later resumeTask enqueues it
                        // again.
                        task.setState(DownloadTask.DownloadState.Paused);
                        database.updateTask(task);
                        startNextWaiting(task);
                        for (DownloadListener listener : listeners) {
                            listener.onTaskFailed(task);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // onFinish follows every saved response; a completed task stays completed.
                        if (task.getState() == DownloadTask.DownloadState.Completed) {
                            return;
                        }
                        // A task that ends without completing is saved as Paused, its slot is
                        // released, and listeners are told it paused.
                        task.setState(DownloadTask.DownloadState.Paused);
                        database.updateTask(task);
                        startNextWaiting(task);
                        for (DownloadListener listener : listeners) {
                            listener.onTaskPaused(task);
                        }
                    }
                });
        // The handle is kept on the task so pauseTask and deleteTask can cancel the request.
        task.setDisposable(disposable);
    }

    /**
     * Frees the finished task's slot and tries at most one Waiting task, the first in taskMap
     * order; startDownload may still decline it when the network is down.
     */
    private void startNextWaiting(DownloadTask finished) {
        if (finished == null) {
            return;
        }
        runningTasks.remove(finished.getIden());
        for (String iden : taskMap.keySet()) {
            DownloadTask task = taskMap.get(iden);
            if (task.getState() == DownloadTask.DownloadState.Waiting) {
                startDownload(task);
                break;
            }
        }
    }

    /**
     * The state changes in memory only; unlike a failure, pausing does not write the task to the
     * database.
     */
    public void pauseTask(String iden) {
        if (StringUtils.isEmpty(iden)) {
            return;
        }
        DownloadTask task = taskMap.get(iden);
        if (task == null) {
            return;
        }
        Disposable disposable = task.getDisposable();
        // A Started or Downloading task with a live request is cancelled first (a disposed request
        // calls back nothing) and its slot freed; then the task is marked Paused.
        if ((task.getState() == DownloadTask.DownloadState.Downloading || task.getState() == DownloadTask.DownloadState.Started)
                && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            startNextWaiting(task);
        }
        // A Waiting task is marked Paused as well, so startNextWaiting will skip it.
        task.setState(DownloadTask.DownloadState.Paused);
        for (DownloadListener listener : listeners) {
            listener.onTaskPaused(task);
        }
    }

    /**
     * Goes through enqueueTask, so a task whose file now exists is reported completed instead of
     * being downloaded again.
     */
    public void resumeTask(String iden) {
        if (StringUtils.isEmpty(iden)) {
            return;
        }
        DownloadTask task = taskMap.get(iden);
        if (task == null) {
            return;
        }
        enqueueTask(task);
    }

    public void deleteTask(String iden) {
        if (StringUtils.isEmpty(iden)) {
            return;
        }
        final DownloadTask task = taskMap.get(iden);
        if (task == null) {
            return;
        }
        Disposable disposable = task.getDisposable();
        // The cancelled request's slot is freed without starting another waiting task.
        if ((task.getState() == DownloadTask.DownloadState.Downloading || task.getState() == DownloadTask.DownloadState.Started)
                && disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            runningTasks.remove(iden);
        }
        // Files and the database row are removed on a new thread, while the in-memory entry and
        // the listener calls happen right away.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(task.getSavePath() + TEMP_SUFFIX);
                FileTypeHelper helper = FileType.getFileTypeHelper(task.getFileType());
                // The final file is kept only when a helper exists and reports itself not
                // cacheable.
                if ((helper == null) || (helper != null && helper.isCacheable())) {
                    FileUtils.delete(task.getSavePath());
                }
                database.deleteTask(task);
            }
        });
        thread.start();
        taskMap.remove(iden);
        for (DownloadListener listener : listeners) {
            listener.onTaskRemoved(task);
        }
    }

    public DownloadTask getTask(String iden) {
        if (StringUtils.isEmpty(iden)) {
            return null;
        }
        return taskMap.get(iden);
    }

    /**
     * Returns the live map, so a caller that changes it changes the manager's own view.
     */
    public HashMap<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    /**
     * Tasks that are not running are paused first, so freeing running slots below finds nothing
     * Waiting to start; the running ids are copied because pauseTask can remove them from
     * runningTasks during the loop.
     */
    public void pauseAll() {
        for (String iden : taskMap.keySet()) {
            if (!runningTasks.containsKey(iden)) {
                pauseTask(taskMap.get(iden).getIden());
            }
        }
        for (String iden : new ArrayList<>(runningTasks.keySet())) {
            pauseTask(iden);
        }
        runningTasks.clear();
    }

    public int getTaskCount() {
        return taskMap != null ? taskMap.size() : 0;
    }

    /**
     * Counts tasks that are neither Completed nor Invalid, so Waiting, Paused and running tasks
     * all count.
     */
    public int getUnfinishedCount() {
        if (taskMap == null) {
            return 0;
        }
        int count = 0;
        for (Map.Entry<String, DownloadTask> entry : taskMap.entrySet()) {
            DownloadTask.DownloadState state = entry.getValue().getState();
            if (state != DownloadTask.DownloadState.Completed && state != DownloadTask.DownloadState.Invalid) {
                count++;
            }
        }
        return count;
    }

    /**
     * Null and duplicates are ignored, so each listener is called once per event.
     */
    public void addListener(DownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Built from the external storage root path, which is fixed when the class loads.
     */
    public static String getDownloadDir() {
        return ROOT_DIR + DOWNLOAD_DIR;
    }
}
