/*
 * Entry points for permission requests that forward to PermissionDialogs, two of them first
 * choosing by Android version. Below API 28 the base request is skipped and reported as granted,
 * and the storage request asks for storage only. From API 28 on, the base request shows its
 * prompt, and the storage request also asks for READ_PHONE_STATE.
 */
package com.ixriza.sdk.base.permission;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.ixriza.sdk.permission.PermissionCallback;

/**
 * 权限请求管理类
 */
public class PermissionRequester {

    /**
     * 权限申请
     * @param activity
     * @param callback
     */
    public static void requestBasePermission(Context activity, PermissionCallback callback) {
        PermissionDialogs.requestBasePermission(activity,callback);
    }

    /**
     * 申请SD卡读写权限
     * @param activity
     * @param callback
     */
    public static void requestSdcardPermission(Context activity, PermissionCallback callback) {
        PermissionDialogs.requestSdcardPermission(activity,callback);
    }

    /**
     * 自定义申请SD卡读写权限
     * @param activity
     * @param callback
     */
    public static void requestPermissionWithResIds(Context activity, int messageResId, int settingsMessageResId, PermissionCallback callback) {
        // Always asks for storage, whatever the texts say; the two ids are resolved by
        // PermissionDialogs.
        PermissionDialogs.requestSdcardPermissionWithResIds(activity,messageResId,settingsMessageResId,callback);
    }

    /**
     * 自定义申请SD卡读写权限
     * @param activity
     * @param callback
     */
    public static void requestPermissionWithMessages(Context activity, String messageResId, String settingsMessageResId, PermissionCallback callback) {
        // The two arguments are already texts, not resource ids, and go through unchanged.
        PermissionDialogs.requestSdcardPermissionWithMessages(activity,messageResId,settingsMessageResId,callback);
    }

    /**
     * 检查申请设备信息权限
     * 不存在则申请
     * 存在则执行{@link PermissionCallback#onGranted()} ()}
     *
     * 注意:在android 9.0 1以下。人为允许
     *
     * @param activity Activity
     * @param callback PermissionCallback
     */
    public static void requestBasePermissionIfNeeded(Context activity, @NonNull PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // onGranted is called directly on the current thread before this method returns, so
            // callback must not be null and the grant is reported synchronously.
            callback.onGranted();
        } else {
            PermissionDialogs.requestBasePermission(activity,callback);
        }
    }
    /**
     * 权限申请
     * @param activity
     * @param callback
     */
    public static void requestBaseAndSdcardPermission(Context activity, PermissionCallback callback) {
        PermissionDialogs.requestBaseAndSdcardPermission(activity, callback);
    }


    /**
     * 检查申请sdcard权限，在android 9.0 1以下。人为权限有了
     * @param activity Activity
     * @param callback PermissionCallback
     */
    public static void requestSdcardPermissionIfNeeded(Context activity, @NonNull PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            PermissionDialogs.requestSdcardPermission(activity,callback);
        } else {
            // From API 28 on, the storage request includes READ_PHONE_STATE, so callers get both
            // permissions asked for in one request.
            PermissionDialogs.requestBaseAndSdcardPermission(activity, callback);
        }
    }
}
