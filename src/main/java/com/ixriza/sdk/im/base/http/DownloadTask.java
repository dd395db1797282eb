/*
 * Holds one download's stored fields, inherited from the database entity, together with an
 * in-memory state and a handle to its running request. A task is either built fresh with zero
 * progress, or built from a stored entity, whose state then comes from whether the final file
 * exists. Extra key-value pairs are kept as one JSON string in the entity's addition field and
 * parsed again on every read.
 */
package com.ixriza.sdk.im.base.http;

import com.ixriza.sdk.im.base.http.dao.DownloadTaskEntity;
import com.ixriza.sdk.util.FileUtils;
import com.ixriza.sdk.util.StringUtils;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DownloadTask extends DownloadTaskEntity {

    public enum DownloadState {
        Started,
        Downloading,
        Waiting,
        Paused,
        Completed,
        Invalid
    }

    /**
     * State is not stored in the database; it stays Invalid until the manager or fromEntity sets
     * it.
     */
    private DownloadState state = DownloadState.Invalid;
    private Disposable disposable;

    public DownloadTask(String iden, int fileType, String title, String thumbPath, String fileSize, String savePath, String resUrl) {
        setIden(iden);
        setFileType(fileType);
        setTitle(title);
        setThumbPath(thumbPath);
        setFileSize(fileSize);
        setSavePath(savePath);
        setProgress(0f);
        setCurLength(0L);
        setTotalLength(0L);
        setDownloadUrl(resUrl);
    }

    /**
     * Null progress or lengths in the record become zero; a record whose save path holds a file is
     * Completed and any other is Paused, so no loaded task starts as Waiting.
     */
    static DownloadTask fromEntity(DownloadTaskEntity entity) {
        DownloadTask task = new DownloadTask(
                entity.getIden(),
                entity.getFileType(),
                entity.getTitle(),
                entity.getThumbPath(),
                entity.getFileSize(),
                entity.getSavePath(),
                entity.getDownloadUrl());
        task.setAddition(entity.getAddition());
        Float progress = entity.getProgress();
        task.setProgress(progress != null ? progress : 0);
        Long curLength = entity.getCurLength();
        task.setCurLength(curLength != null ? curLength : 0);
        Long totalLength = entity.getTotalLength();
        task.setTotalLength(totalLength != null ? totalLength : 0);
        if (FileUtils.exists(task.getSavePath())) {
            task.setState(DownloadState.Completed);
        } else {
            task.setState(DownloadState.Paused);
        }
        return task;
    }

    public DownloadState getState() {
        return state;
    }

    void setState(DownloadState state) {
        this.state = state;
        // Completed always forces progress to 1, even if the last reported lengths were lower.
        if (this.state == DownloadState.Completed) {
            setProgress(1f);
        }
    }

    void updateProgress(long currentLength, long totalLength) {
        setCurLength(currentLength);
        setTotalLength(totalLength);
        // With 300 of 1200 bytes progress is 0.25; a total of zero gives progress 0 instead of
        // dividing by zero.
        setProgress(totalLength > 0 ? (float) currentLength / totalLength : 0);
    }

    /**
     * Reads the current extras, adds or replaces the key, and rewrites the whole addition as JSON;
     * an empty value is ignored, so an existing key cannot be cleared this way.
     */
    public void putExtra(String key, String value) {
        if (StringUtils.isEmpty(value)) {
            return;
        }
        try {
            HashMap<String, String> map = getExtras();
            if (map == null) {
                map = new HashMap<>();
            }
            map.put(key, value);
            setAddition(new JSONObject(map).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for an empty addition or unparsable JSON; each value goes through toString, so
     * nested JSON values come back as text.
     */
    public HashMap<String, String> getExtras() {
        try {
            String addition = getAddition();
            if (StringUtils.isEmpty(addition)) {
                return null;
            }
            HashMap<String, String> map = new HashMap<>();
            JSONObject jo = new JSONObject(addition);
            Iterator it = jo.keys();
            while(it.hasNext()) {
                String key = (String)it.next();
                map.put(key, jo.get(key).toString());
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getExtra(String key) {
        try {
            HashMap<String, String> map = getExtras();
            if (map != null) {
                return map.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    void setDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    Disposable getDisposable() {
        return disposable;
    }
}
