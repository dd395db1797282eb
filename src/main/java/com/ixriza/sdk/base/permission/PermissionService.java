package com.ixriza.sdk.base.permission;

import android.Manifest;
import android.content.Context;

import com.ixriza.sdk.base.R;

public class PermissionService {

    /**
     * Requests only READ_PHONE_STATE. Its denied dialog uses the close label, not the cancel label
     * used by the other requests.
     */
    public static void requestBasePermissions(Context context, PermissionListener listener) {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        PermissionOptions options = new PermissionOptions.Builder()
                .setPermissions(permissions)
                .setDeniedMessage(context.getString(R.string.sdk_denied_base_permission_tooltip))
                .setDeniedCloseBtn(context.getString(R.string.sdk_close_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRationalMessage(context.getString(R.string.sdk_need_base_permission_tooltip))
                .setRationalBtn(context.getString(R.string.sdk_ok_button))
                .build();
        Permission6.getInstance(context).request(options, listener);
    }

    /**
     * Account list and photo access both need external storage and differ only in the messages
     * shown.
     */
    public static void requestAccountListPermission(Context context, PermissionListener listener) {
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_account_list_tooltip, R.string.sdk_permission_sdcard_denied_account_list_tooltip, listener);
    }

    public static void requestPhotoPermission(Context context, PermissionListener listener) {
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_photo_tooltip, R.string.sdk_permission_sdcard_denied_photo_tooltip, listener);
    }

    public static void requestRecordAudioPermission(Context context, PermissionListener listener) {
        // Recording asks for storage as well as the microphone, and both are requested in one
        // prompt.
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionOptions options = new PermissionOptions.Builder()
                .setPermissions(permissions)
                .setRationalMessage(context.getString(R.string.sdk_permission_audio_record_tooltip))
                .setDeniedMessage(context.getString(R.string.sdk_permission_audio_denied_record_tooltip))
                .setRationalBtn(context.getString(R.string.sdk_ok_button))
                .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .build();
        Permission6.getInstance(context).request(options, listener);
    }

    /**
     * Shared storage request; the caller passes string resource ids for the rationale and denied
     * messages.
     */
    private static void requestSDCardPermission(Context context, int rationalMsgResId, int deniedMsgResId, PermissionListener listener) {
        PermissionOptions options = new PermissionOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setRationalMessage(context.getString(rationalMsgResId))
                .setDeniedMessage(context.getString(deniedMsgResId))
                .setDeniedCloseBtn(context.getString(R.string.sdk_cancel_button))
                .setDeniedSettingBtn(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRationalBtn(context.getString(R.string.sdk_ok_button))
                .build();
        Permission6.getInstance(context).request(options, listener);
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        // Uses the same Permission6 instance as the requests, so checks and requests share one
        // manager.
        return Permission6.getInstance(context).getAcpManager().checkPermissions(permissions);
    }

}
