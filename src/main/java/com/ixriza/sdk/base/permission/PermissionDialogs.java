/*
 * Builds and sends permission requests to the shared PermissionManager, with one method per use
 * case. Each request method picks a permission list, resolves its prompt texts from string
 * resources and passes them, with the caller's callback, to a builder; what the dialogs show and
 * when the callback fires is up to PermissionManager. The storage variants share one helper that
 * takes two prompt resource ids, and another helper takes prompt texts already resolved. The check
 * methods only ask the manager's requester and show nothing.
 */
package com.ixriza.sdk.base.permission;

import android.Manifest;
import android.content.Context;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.permission.PermissionCallback;
import com.ixriza.sdk.permission.PermissionManager;
import com.ixriza.sdk.permission.PermissionRequest;

/**
 * All methods are static and hold no state; each call fetches the manager through
 * PermissionManager.getInstance with the given context.
 */
public class PermissionDialogs {

    /**
     * 申请基础权限
     */
    public static void requestBasePermission(Context activity, final PermissionCallback callback) {
        // Only READ_PHONE_STATE is asked for here; requestBaseAndSdcardPermission adds storage to
        // it.
        String[] permissions = new String[] {
                Manifest.permission.READ_PHONE_STATE,
        };
        // The base and storage prompts use the close button label as negative text, while the
        // later methods use the cancel label.
        PermissionManager.getInstance(activity).requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setSettingsMessage(activity.getString(R.string.sdk_denied_base_permission_tooltip))
                .setNegativeText(activity.getString(R.string.sdk_close_button))
                .setSettingsPositiveText(activity.getString(R.string.sdk_go_to_setting_permission_button))
                .setMessage(activity.getString(R.string.sdk_need_base_permission_tooltip))
                .setDeniedPositiveText(activity.getString(R.string.sdk_permission_retrigger_button))
                .setRationalePositiveText(activity.getString(R.string.sdk_ok_button))
                .build(), callback);
    }


    /**
     * 申请SD卡读写权限
     * 注意，permissions强行改变后显示的文字提示需要改变
     */
    public static void requestSdcardPermission(Context activity, final PermissionCallback callback) {
        // Asks for WRITE_EXTERNAL_STORAGE alone with the generic storage prompts; the use-case
        // methods below reach the same permission through requestSdcardPermissionWithResIds with
        // their own texts.
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        // The message and settings message come from the storage-specific resources, and the four
        // button labels come from shared resources.
        PermissionManager.getInstance(activity).requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setSettingsMessage(activity.getString(R.string.sdk_denied_sdcard_permission_tooltip))
                .setNegativeText(activity.getString(R.string.sdk_close_button))
                .setSettingsPositiveText(activity.getString(R.string.sdk_go_to_setting_permission_button))
                .setMessage(activity.getString(R.string.sdk_need_sdcard_permission_tooltip))
                .setDeniedPositiveText(activity.getString(R.string.sdk_permission_retrigger_button))
                .setRationalePositiveText(activity.getString(R.string.sdk_ok_button))
                .build(), callback);

    }

    /**
     * 申请基础权限及SD卡读写权限
     * 注意，permissions强行改变后显示的文字提示需要改变
     */
    public static void requestBaseAndSdcardPermission(Context activity, final PermissionCallback callback) {
        // Both permissions go out in a single request with one callback, and the texts come from
        // the combined base-and-storage resources rather than those of either single request.
        String[] permissions = new String[] {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        PermissionManager.getInstance(activity).requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setSettingsMessage(activity.getString(R.string.sdk_denied_base_and_sdcard_permission_tooltip))
                .setNegativeText(activity.getString(R.string.sdk_close_button))
                .setSettingsPositiveText(activity.getString(R.string.sdk_go_to_setting_permission_button))
                .setMessage(activity.getString(R.string.sdk_need_base_and_sdcard_permission_tooltip))
                .setDeniedPositiveText(activity.getString(R.string.sdk_permission_retrigger_button))
                .setRationalePositiveText(activity.getString(R.string.sdk_ok_button))
                .build(), callback);
    }

    /**
     * 申请账号列表读写权限
     */
    public static void requestAccountListPermission(Context activity, final PermissionCallback callback) {
        // Passes the account-list prompt and its denied prompt as the message and settings message
        // ids.
        requestSdcardPermissionWithResIds(activity, R.string.sdk_permission_sdcard_account_list_tooltip,
                R.string.sdk_permission_sdcard_denied_account_list_tooltip, callback);
    }

    /**
     * 申请保存图片权限
     */
    public static void requestSavePhotoPermission(Context activity, final PermissionCallback callback) {
        // Same storage request as above, with the save-photo texts.
        requestSdcardPermissionWithResIds(activity, R.string.sdk_permission_sdcard_save_photo_tooltip,
                R.string.sdk_permission_sdcard_denied_save_photo_tooltip, callback);
    }

    /**
     * 申请分享图片权限
     */
    public static void requestSharePhotoPermission(Context activity, final PermissionCallback callback) {
        // Same storage request, with the share-photo texts.
        requestSdcardPermissionWithResIds(activity, R.string.sdk_permission_sdcard_share_photo_tooltip,
                R.string.sdk_permission_sdcard_denied_share_photo_tooltip, callback);
    }

    /**
     * 申请图片读写权限
     */
    public static void requestPhotoPermission(Context activity, final PermissionCallback callback) {
        // Same storage request, with the general photo texts.
        requestSdcardPermissionWithResIds(activity, R.string.sdk_permission_sdcard_photo_tooltip,
                R.string.sdk_permission_sdcard_denied_photo_tooltip, callback);
    }

    /**
     * 申请录音权限
     */
    public static void requestAudioRecordPermission(Context activity, final PermissionCallback callback) {
        // Asks only for RECORD_AUDIO; its message and settings texts come from the audio-record
        // resources, and the negative button uses the cancel label.
        String[] permissions = new String[] {
                Manifest.permission.RECORD_AUDIO
        };
        PermissionManager.getInstance(activity).requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setMessage(activity.getString(R.string.sdk_permission_audio_record_tooltip))
                .setSettingsMessage(activity.getString(R.string.sdk_permission_audio_denied_record_tooltip))
                .setRationalePositiveText(activity.getString(R.string.sdk_ok_button))
                .setNegativeText(activity.getString(R.string.sdk_cancel_button))
                .setDeniedPositiveText(activity.getString(R.string.sdk_permission_retrigger_button))
                .setSettingsPositiveText(activity.getString(R.string.sdk_go_to_setting_permission_button))
                .build(), callback);

    }

    /**
     * 申请SD卡读写权限
     */
    public static void requestSdcardPermissionWithResIds(Context activity, int messageResId, int settingsMessageResId, final PermissionCallback callback) {
        // Asks for one permission only; the four use-case storage methods above all go through
        // here, so changing it changes all of them.
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // messageResId and settingsMessageResId must be valid string resource ids, because
        // getString resolves them here before the request is built; an unknown id makes getString
        // throw Resources.NotFoundException.
        PermissionManager.getInstance(activity).requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setMessage(activity.getString(messageResId))
                .setSettingsMessage(activity.getString(settingsMessageResId))
                .setNegativeText(activity.getString(R.string.sdk_cancel_button))
                .setSettingsPositiveText(activity.getString(R.string.sdk_go_to_setting_permission_button))
                .setRationalePositiveText(activity.getString(R.string.sdk_ok_button))
                .setDeniedPositiveText(activity.getString(R.string.sdk_permission_retrigger_button))
                .build(), callback);
    }

    /**
     * 检查应用是否拥有某些权限
     *
     * @param activity    Activity
     * @param permissions 待检查权限
     * @return 是否拥有某些权限
     */
    public static boolean hasPermissions(Context activity, String... permissions) {
        // Only reads the current state through the manager's requester; no dialog is shown and no
        // request is made.
        return PermissionManager.getInstance(activity).getRequester().hasPermissions(permissions);
    }

    /**
     * 检查应用是否拥有SD卡读写权限
     *
     * @param activity Activity
     * @return 是否拥有SD卡读写权限
     */
    public static boolean hasSdcardPermission(Context activity) {
        // Checks storage only, so a true result says nothing about READ_PHONE_STATE.
        return hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 申请照相权限
     */
    public static void requestCameraPermission(Context activity, final PermissionCallback callback) {
        // Camera requests also ask for storage in the same request, so both permissions share one
        // pair of prompts.
        String[] permissions = new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionManager.getInstance(activity).requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setMessage(activity.getString(R.string.sdk_permission_camera_tooltip))
                .setSettingsMessage(activity.getString(R.string.sdk_permission_camera_denied_tooltip))
                .setNegativeText(activity.getString(R.string.sdk_cancel_button))
                .setSettingsPositiveText(activity.getString(R.string.sdk_go_to_setting_permission_button))
                .setRationalePositiveText(activity.getString(R.string.sdk_ok_button))
                .setDeniedPositiveText(activity.getString(R.string.sdk_permission_retrigger_button))
                .build(), callback);
    }


    /**
     * 申请SD卡读写权限
     */
    public static void requestSdcardPermissionWithMessages(Context activity, String messageResId, String settingsMessageResId, final PermissionCallback callback) {
        // Here messageResId and settingsMessageResId are strings and are passed on unchanged as
        // texts, with storage as the only permission.
        requestPermissionsWithMessages(activity,messageResId,settingsMessageResId,callback, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 申请权限
     */
    public static void requestPermissionsWithMessages(Context activity, String messageResId, String settingsMessageResId, final PermissionCallback callback, String ...permissions) {
        // The two message strings go straight to the builder without getString, while the button
        // labels still come from resources; permissions is varargs, so callers list them after the
        // callback.
        PermissionManager.getInstance(activity).requestPermissions(new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setMessage(messageResId)
                .setSettingsMessage(settingsMessageResId)
                .setNegativeText(activity.getString(R.string.sdk_cancel_button))
                .setSettingsPositiveText(activity.getString(R.string.sdk_go_to_setting_permission_button))
                .setRationalePositiveText(activity.getString(R.string.sdk_ok_button))
                .setDeniedPositiveText(activity.getString(R.string.sdk_permission_retrigger_button))
                .build(), callback);
    }
}
