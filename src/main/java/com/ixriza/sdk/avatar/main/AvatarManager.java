/*
 * Keeps the avatar upload time, freeze length and audit status in memory, mirrored in three
 * UserAvatarCache stores, and serves avatar image downloads and reports. loadFromCache fills
 * memory from the caches and then asks the server for fresh values, which saveStatus writes to
 * both memory and cache; the picker screen also calls saveStatus after a submit.
 * getRemainingFrozenTime derives the wait from these fields, and downloadImage resolves URLs
 * against getUserKey and reuses files already in StoragePaths.AVATAR_DIR.
 */
package com.ixriza.sdk.avatar.main;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.avatar.AvatarCallback;
import com.ixriza.sdk.avatar.R;
import com.ixriza.sdk.avatar.common.AvatarSettings;
import com.ixriza.sdk.avatar.common.StoragePaths;
import com.ixriza.sdk.avatar.common.cache.UserAvatarCache;
import com.ixriza.sdk.avatar.config.ImageServerConfig;
import com.ixriza.sdk.avatar.model.AvatarInfo;
import com.ixriza.sdk.avatar.request.AvatarRequests;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.im.base.util.ImageDownloader;
import com.ixriza.sdk.im.base.util.UrlUtils;
import com.ixriza.sdk.util.SignUtils;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class AvatarManager implements AvatarManagerApi {

    private static final String UPLOAD_TIME_CACHE_KEY = "upload_time_cache";
    private static final String FROZEN_TIME_CACHE_KEY = "frozen_time_cache";
    private static final String AUDIT_STATUS_CACHE_KEY = "avatar_audit_status";

    public static final long DEFAULT_UPLOAD_INTERVAL = 10;
    public static final long DEFAULT_FROZEN_INTERVAL = 20;

    // uploadTime and frozenTime are in seconds
    private long uploadTime;
    /**
     * Freeze length counted from uploadTime. This field and auditStatus stay 0 until loadFromCache
     * or saveStatus fills them.
     */
    private long frozenTime;
    private long auditStatus;

    /**
     * The three caches are created together by initCaches on the first load or save, and are null
     * before that.
     */
    private UserAvatarCache uploadTimeCache;
    private UserAvatarCache frozenTimeCache;
    private UserAvatarCache auditStatusCache;

    private static class InstanceHolder {
        private static AvatarManager INSTANCE = new AvatarManager();
    }

    public static AvatarManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AvatarManager() {
    }

    public void refresh() {
        loadFromCache();
    }

    /**
     * Cached values are applied at once so getRemainingFrozenTime can answer right away. The
     * server fetch that follows replaces them asynchronously when it succeeds.
     */
    public void loadFromCache() {
        initCaches();
        uploadTime = uploadTimeCache.getValue();
        frozenTime = frozenTimeCache.getValue();
        auditStatus = auditStatusCache.getValue();
        fetchStatusFromServer();
    }

    public void fetchStatusFromServer() {
        CacheConfig cacheConfig = new CacheConfig(false);
        AvatarRequests.getFrozenTime(new HttpResultSubscriber(cacheConfig) {
            @Override
            public void onSuccess(String data) {
                // A null parse result, as Gson gives for empty input, leaves memory and caches
                // unchanged.
                AvatarInfo avatarInfo = new Gson().fromJson(data, new TypeToken<AvatarInfo>() {
                }.getType());
                if (avatarInfo == null) {
                    return;
                }
                saveStatus(avatarInfo.getUploadTime(),
                        avatarInfo.getFrozenTimes(),
                        avatarInfo.getStatus());
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

    /**
     * If any of the three caches is null, all are rebuilt. GameConfig.appContext must be set
     * before the first call.
     */
    private void initCaches() {
        if (uploadTimeCache != null
                && frozenTimeCache != null
                && auditStatusCache != null) {
            return;
        }
        uploadTimeCache = new UserAvatarCache(GameConfig.appContext, UPLOAD_TIME_CACHE_KEY);
        frozenTimeCache = new UserAvatarCache(GameConfig.appContext, FROZEN_TIME_CACHE_KEY);
        auditStatusCache = new UserAvatarCache(GameConfig.appContext, AUDIT_STATUS_CACHE_KEY);
    }

    /**
     * Updates memory and persists all three values, so a later loadFromCache restores the same
     * state.
     */
    public void saveStatus(long uploadTime, long frozenTime, long auditStatus) {
        initCaches();
        this.uploadTime = uploadTime;
        this.frozenTime = frozenTime;
        this.auditStatus = auditStatus;
        uploadTimeCache.saveValue(uploadTime);
        frozenTimeCache.saveValue(frozenTime);
        auditStatusCache.saveValue(auditStatus);
    }

    @Override
    public void downloadImage(final String url, final AvatarCallback callback) {
        // Without a callback there is nobody to notify, so nothing is downloaded.
        if (callback == null) {
            return;
        }

        if (StringUtils.isEmpty(url)) {
            callback.onFailure();
            return;
        }
        String userKey = getUserKey();
        // The relative url is prefixed with getUserKey, and the hash of the full URL names the
        // local file, so the same url under another prefix maps to a different file.
        String fullUrl = userKey + url;
        String fileName = SignUtils.hash(fullUrl);
        // The extension defaults to JPG and is switched when UrlUtils reports a GIF or PNG URL;
        // GIF is checked first.
        String suffix = ImageDownloader.JPG_EXT;
        if (UrlUtils.isGif(fullUrl)) {
            suffix = ImageDownloader.GIF_EXT;
        } else if (UrlUtils.isPng(fullUrl)) {
            suffix = ImageDownloader.PNG_EXT;
        }
        String fileFullName = StoragePaths.AVATAR_DIR + File.separator + fileName + suffix;
        File file = new File(fileFullName);
        // A file already on disk is returned synchronously, without any network call.
        if (file.exists()) {
            callback.onSuccess(url, file.getPath());
            return;
        }

        // Otherwise the download runs through ImageDownloader, with progress forwarded to the
        // callback. The emitted local path goes to onSuccess and any error goes to onFailure.
        ImageDownloader.loadToFile(GameConfig.appContext,
                fullUrl, StoragePaths.AVATAR_DIR, fileName, new DownloadProgressListener(callback))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(String s) {
                        notifySuccess(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void notifySuccess(String path) {
                        // The callback gets the caller's original url, not the prefixed one, in
                        // both the cached and the downloaded case.
                        callback.onSuccess(url, path);
                    }
                });
    }

    @Override
    public void reportAvatar(final String url) {
        AvatarRequests.reportAvatar(url, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                // Only success is announced with a toast; failures get the subscriber's default
                // handling.
                ToastUtils.showShort(GameConfig.appContext, R.string.game_avatar_report_success_tooltip);
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

    @Override
    public long getRemainingFrozenTime() {
        // No recorded upload, as after reset or before any load, means no freeze.
        if (uploadTime <= 0) {
            return 0;
        }
        long timeInSeconds = System.currentTimeMillis() / 1000;
        // Remaining seconds are the freeze length minus the time since upload, clamped at 0.
        // Example: upload 1000 and freeze 20 with now at 1010 gives 10; with now at 1030 the
        // result is -10, which is returned as 0.
        long freezenTime = frozenTime - (timeInSeconds - uploadTime);
        if (freezenTime < 0) {
            freezenTime = 0;
        }
        return freezenTime;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public long getFrozenTime() {
        return frozenTime;
    }

    /**
     * Forgets the stored status: no upload, no freeze.
     */
    public void reset() {
        // Writes zeros to memory and to all caches, so getRemainingFrozenTime returns 0 until new
        // values arrive.
        saveStatus(0, 0, 0);
    }

    @Override
    public long getAuditStatus() {
        return auditStatus;
    }

    public String getUserKey() {
        // Uses the configured avatar prefix, falling back to ImageServerConfig.BASE_URL when
        // StringUtils reports it empty.
        String prefix = AvatarSettings.getAvatarPrefix();
        if (StringUtils.isEmpty(prefix)) {
            prefix = ImageServerConfig.BASE_URL;
        }
        return prefix;
    }

    /**
     * Adapts ImageDownloader progress to AvatarCallback.onProgress, passing the values through
     * unchanged.
     */
    private class DownloadProgressListener implements ImageDownloader.ProgressListener {
        AvatarCallback callback;

        public DownloadProgressListener(AvatarCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onProgress(long bytesRead, long contentLength, boolean done) {
            callback.onProgress(bytesRead, contentLength, done);
        }
    }
}
