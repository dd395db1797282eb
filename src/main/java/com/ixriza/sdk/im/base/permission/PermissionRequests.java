/*
 * Static helpers that build PermissionRequest objects for the PermissionManager singleton. Each
 * request takes its rationale, settings and button texts from R strings and passes the caller's
 * PermissionCallback along. Audio, storage and camera requests go through PermissionManager. The
 * overlay request goes through SystemAlertPermissionManager instead, which shows its own dialog
 * built from a rationale text. hasPermissions and hasStoragePermission only check the current
 * state and show nothing.
 */
package com.ixriza.sdk.im.base.permission;

import android.Manifest;
import android.content.Context;

import com.ixriza.sdk.im.base.R;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.permission.PermissionManager;
import com.ixriza.sdk.permission.PermissionRequest;

/**
 * @Description: 权限申请
 */
public class PermissionRequests {

    /**
     * 申请录音权限
     *
     * @param context
     * @param callback
     */
    public static void requestAudioPermission(Context context, PermissionCallback callback) {
        // Requests RECORD_AUDIO with a rationale, a settings message and button texts, all taken
        // from R strings.
        PermissionManager.getInstance(context).requestPermissions(new PermissionRequest.Builder()
                        .setPermissions(Manifest.permission.RECORD_AUDIO)
                        .setMessage(context.getString(R.string.game_permission_audio_record_tooltip))
                        .setSettingsMessage(context.getString(R.string.game_permission_audio_denied_record_tooltip))
                        .setRationalePositiveText(context.getString(R.string.game_ok_button))
                        .setNegativeText(context.getString(R.string.game_cancel_button))
                        .setDeniedPositiveText(context.getString(R.string.game_permission_retrigger_button))
                        .setSettingsPositiveText(context.getString(R.string.game_go_to_setting_permission_button))
                        .build(),
                callback);
    }

    /**
     * 申请存储权限
     *
     * @param context
     * @param rationaleRes
     * @param settingsRes
     * @param callback
     */
    private static void requestStoragePermission(Context context, int rationaleRes, int settingsRes, PermissionCallback callback) {
        // Uses the same dialog buttons as the audio request; only the rationale and settings
        // messages change, and the caller passes them as string resource ids.
        PermissionManager.getInstance(context).requestPermissions(new PermissionRequest.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .setMessage(context.getString(rationaleRes))
                        .setSettingsMessage(context.getString(settingsRes))
                        .setNegativeText(context.getString(R.string.game_cancel_button))
                        .setSettingsPositiveText(context.getString(R.string.game_go_to_setting_permission_button))
                        .setRationalePositiveText(context.getString(R.string.game_ok_button))
                        .setDeniedPositiveText(context.getString(R.string.game_permission_retrigger_button))
                        .build(),
                callback);
    }

    /**
     * 请求全部读取权限
     *
     * @param context
     * @param callback
     */
    public static void requestPhotoStoragePermission(Context context, PermissionCallback callback) {
        // Uses the storage request with rationale and settings texts written for photos.
        requestStoragePermission(context,
                R.string.game_permission_sdcard_photo_tooltip,
                R.string.game_permission_sdcard_denied_photo_tooltip,
                callback);
    }

    /**
     * 请求全部相机权限
     *
     * @param context
     * @param callback
     */
    public static void requestCameraPermission(Context context, PermissionCallback callback) {
        // Asks for CAMERA and WRITE_EXTERNAL_STORAGE together, under one rationale and one
        // settings message.
        PermissionManager.getInstance(context).requestPermissions(new PermissionRequest.Builder()
                        .setPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE })
                        .setMessage(context.getString(R.string.game_permission_camera_tooltip))
                        .setSettingsMessage(context.getString(R.string.game_permission_camera_denied_tooltip))
                        .setNegativeText(context.getString(R.string.game_cancel_button))
                        .setSettingsPositiveText(context.getString(R.string.game_go_to_setting_permission_button))
                        .setRationalePositiveText(context.getString(R.string.game_ok_button))
                        .setDeniedPositiveText(context.getString(R.string.game_permission_retrigger_button))
                        .build(),
                callback);
    }

    public static boolean hasPermissions(Context context, String... permissions){
        // Hands the check to the manager's requester; no dialog or prompt is shown.
        return PermissionManager.getInstance(context).getRequester().hasPermissions(permissions);
    }

    public static boolean hasStoragePermission(Context context){
        // True only when WRITE_EXTERNAL_STORAGE is held.
        return hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    public static void requestWithMessageRes(Context context, int rationaleRes, PermissionCallback callback){
        // Turns the resource id into text first, then follows the same path as requestWithMessage.
        requestWithMessage(context, context.getString(rationaleRes), callback);
    }

    public static void requestWithMessage(Context context, String rationale, PermissionCallback callback){
        // The rationale goes into the request's permission field, which
        // SystemAlertPermissionManager.showDialog shows as the dialog message; the callback gets
        // onGranted, or onDenied with null.
        SystemAlertPermissionManager.getInstance(context).requestPermission(new SystemAlertPermissionRequest.Builder().setPermission(rationale).build(), callback);
    }
}
