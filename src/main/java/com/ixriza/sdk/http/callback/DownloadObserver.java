/*
 * Saves a downloaded response body to a file and reports progress, success, failure and finish on
 * the Android main thread. The constructor fixes the target path once. Each onNext runs
 * saveResponse on the emitting thread: writeToFile copies the stream and posts a progress callback
 * per chunk, and onSuccess is posted only if the write returned true. Any write error goes through
 * onError, which posts onFailure. The byte counters are instance fields shared by all calls, and
 * the posted runnables read them when they run, not when they are posted.
 */
package com.ixriza.sdk.http.callback;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import com.ixriza.sdk.http.HttpConfig;
import com.ixriza.sdk.http.options.DownloadRequest;
import okhttp3.ResponseBody;

public abstract class DownloadObserver extends DisposableObserver<ResponseBody> {

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private File targetFile; // downloaded file
    private long downloadedBytes = 0; // downloaded bytes
    private long totalBytes = 0; // total file length

    public DownloadObserver(@NonNull DownloadRequest option) {
        String filePath = option.getFilePath();
        String fileName = option.getFileName();
        StringBuilder sb = new StringBuilder();
        // With no filePath the base is the app files directory plus "download", so fileName
        // "a.apk" gives <filesDir>/download/a.apk. With no fileName the base path itself becomes
        // the target file.
        sb.append(TextUtils.isEmpty(filePath) ? (HttpConfig.getAppContext().getFilesDir().getPath() + File.separator + "download") : filePath);
        if (!TextUtils.isEmpty(fileName)) {
            sb.append(File.separator);
            sb.append(fileName);
        }
        targetFile = new File(sb.toString());
    }

    /**
     * Hook for subclasses; empty by default.
     */
    protected void onDownloadStart() {
    }

    /**
     * progress callback, posted on the main thread after each written chunk
     *
     * @param progress     downloaded size divided by total size
     * @param downloadSize Downloaded size
     * @param totalSize    File total size
     */
    protected abstract void onProgress(double progress, long downloadSize, long totalSize);

    /**
     * successfully obtained the returned data
     */
    protected abstract void onSuccess(File file);

    /**
     * failed to get data
     */
    protected void onFailure(Throwable error) {
    }

    @Override
    public void onNext(ResponseBody response) {
        saveResponse(response);
    }

    @Override
    public final void onError(final Throwable throwable) {
        throwable.getStackTrace();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(throwable);
            }
        });
    }

    /**
     * Save response to file
     */
    public final void saveResponse(ResponseBody response) {
        final boolean saved = writeToFile(response);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (saved) {
                    onSuccess(targetFile);
                }
            }
        });
    }

    /**
     * Called on the main thread when the stream completes.
     */
    protected void onFinish() {
    }

    @Override
    public final void onComplete() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFinish();
            }
        });
    }

    /**
     * Returns true only when the whole body was copied and both streams closed. Every exception,
     * including a missing parent or a failed close, is passed to onError and yields false, so
     * saveResponse then posts no onSuccess.
     */
    private boolean writeToFile(ResponseBody response) {
        try {
            if (targetFile == null) {
                throw new IllegalStateException("Failed to save the download file!");
            }
            if (!targetFile.exists()) {
                File parentFile = targetFile.getParentFile();
                // If the parent directory can't be created, the file is not created here, and
                // opening the FileOutputStream below then fails and is reported through onError.
                if (parentFile.exists() || parentFile.mkdirs()) {
                    //noinspection ResultOfMethodCallIgnored
                    targetFile.createNewFile();
                }
            }
            InputStream is = null;
            OutputStream os = null;
            try {
                byte[] buffer = new byte[4096];
                int len;
                // contentLength is -1 when the length is unknown, and that value is passed to
                // onProgress as totalSize.
                totalBytes = response.contentLength();
                is = response.byteStream();
                os = new FileOutputStream(targetFile);
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                    downloadedBytes += len;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, 1024 of 4096 bytes gives 0.25. A total of 0 or less
                            // reports 0 instead of dividing.
                            onProgress(totalBytes > 0 ? (float) downloadedBytes * 1.0f / (float) totalBytes : 0, downloadedBytes, totalBytes);
                        }
                    });
                }
                os.flush();
            } catch (final Exception e) {
                onError(e);
                return false;
            } finally {
                // close failures propagate to the outer handler
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            }
            return true;
        } catch (final Exception e) {
            onError(e);
            return false;
        }
    }
}
