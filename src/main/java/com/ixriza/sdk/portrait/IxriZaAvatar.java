package com.ixriza.sdk.portrait;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.avatar.AvatarApi;
import com.ixriza.sdk.avatar.AvatarSuccessListener;
import com.ixriza.sdk.avatar.main.AvatarEntry;
import com.ixriza.sdk.avatar.main.AvatarManager;
import com.ixriza.sdk.avatar.model.AvatarInfo;
import com.ixriza.sdk.avatar.request.AvatarRequests;
import com.ixriza.sdk.avatar.request.AvatarUploader;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.im.base.util.BitmapUtils;
import com.ixriza.sdk.portrait.callback.GetLatestAvatarInfoCallback;
import com.ixriza.sdk.portrait.callback.OnReportAvatarCallback;
import com.ixriza.sdk.portrait.callback.OnSubmitAvatarCallback;
import com.ixriza.sdk.portrait.entity.GetLatestAvatarInfoResp;
import com.ixriza.sdk.portrait.entity.SubmitAvatarResp;

import java.util.List;

/**
 * The game's avatar facade: choose a picture (gallery or camera, then crop), upload and submit it
 * for review, report another player's avatar, read the latest submission and build avatar URLs.
 * The work is done by the avatar module (avatar.*).
 */
public class IxriZaAvatar {

    /** The last change is still frozen (see SubmitAvatarResp.getFrozenTimes). */
    public static final int ERROR_FROZEN = 1;
    /** The picture could not be read. */
    public static final int ERROR_PICTURE = 2;
    /** The upload failed. */
    public static final int ERROR_UPLOAD = 3;
    /** The avatar server answered with an error or could not be reached. */
    public static final int ERROR_SERVER = 4;

    /** Longest side, in pixels, of an uploaded avatar. */
    private static int cropSize = 300;

    private IxriZaAvatar() {
    }

    public static void init(int size) {
        if (size > 0) {
            cropSize = size;
        }
        AvatarApi.init();
        AvatarManager.getInstance().refresh();
    }

    /** Opens the picture sheet; the camera is one of its choices. */
    public static void captureAvatar(Activity activity, OnSubmitAvatarCallback callback) {
        choose(activity, callback);
    }

    /** Opens the picture sheet; the gallery is one of its choices. */
    public static void pickAvatar(Activity activity, OnSubmitAvatarCallback callback) {
        choose(activity, callback);
    }

    private static void choose(Activity activity, final OnSubmitAvatarCallback callback) {
        if (AvatarManager.getInstance().getRemainingFrozenTime() > 0) {
            callback.onError(ERROR_FROZEN);
            return;
        }
        AvatarEntry.getInstance().start(activity, new AvatarSuccessListener() {
            @Override
            public void onSuccess() {
                AvatarManager manager = AvatarManager.getInstance();
                callback.onSuccess(new SubmitAvatarResp(manager.getAuditStatus(), manager.getUploadTime(), manager.getFrozenTime()));
            }
        });
    }

    /**
     * Uploads the picture at path (scaled down to the crop size) and submits it as the new avatar.
     */
    public static void uploadAvatar(Activity activity, String path, final OnSubmitAvatarCallback callback) {
        if (AvatarManager.getInstance().getRemainingFrozenTime() > 0) {
            callback.onError(ERROR_FROZEN);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            callback.onError(ERROR_PICTURE);
            return;
        }
        if (bitmap.getWidth() > cropSize || bitmap.getHeight() > cropSize) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, cropSize, cropSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        byte[] data = BitmapUtils.toPngBytes(bitmap);
        new AvatarUploader().uploadFile(System.currentTimeMillis() + ".png", data, new AvatarUploader.UploadCallback() {
            @Override
            public void onUploadSuccess(List<String> fileName) {
                if (fileName.isEmpty()) {
                    callback.onError(ERROR_UPLOAD);
                } else {
                    submit(fileName.get(0), callback);
                }
            }

            @Override
            public void onUploadError() {
                callback.onError(ERROR_UPLOAD);
            }

            @Override
            public void onUploadStart() {
                callback.onUploading();
            }
        });
    }

    private static void submit(String picture, final OnSubmitAvatarCallback callback) {
        AvatarRequests.submitPicture(picture, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                AvatarInfo info = new Gson().fromJson(data, AvatarInfo.class);
                if (info == null) {
                    callback.onError(ERROR_SERVER);
                    return;
                }
                AvatarManager.getInstance().saveStatus(info.getUploadTime(), info.getFrozenTimes(), info.getStatus());
                callback.onSuccess(new SubmitAvatarResp(info.getStatus(), info.getUploadTime(), info.getFrozenTimes()));
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                callback.onError(ERROR_SERVER);
            }
        });
    }

    public static void reportAvatar(String url, final OnReportAvatarCallback callback) {
        AvatarRequests.reportAvatar(url, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                callback.onError(ERROR_SERVER);
            }
        });
    }

    public static void getLatestAvatarInfo(final GetLatestAvatarInfoCallback callback) {
        AvatarRequests.getFrozenTime(new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                AvatarInfo info = new Gson().fromJson(data, AvatarInfo.class);
                if (info == null) {
                    callback.onError(ERROR_SERVER);
                    return;
                }
                AvatarManager.getInstance().saveStatus(info.getUploadTime(), info.getFrozenTimes(), info.getStatus());
                callback.onSuccess(new GetLatestAvatarInfoResp(info.getStatus(), info.getUploadTime()));
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                callback.onError(ERROR_SERVER);
            }
        });
    }

    /**
     * The full address of an avatar from its path (the image server's prefix + path).
     */
    public static String getAvatarUrl(String path) {
        return AvatarManager.getInstance().getUserKey() + path;
    }
}
