/*
 * Builds PermissionRequest objects for fixed sets of runtime permissions and hands each one, with
 * the caller's listener, to the PermissionManager for the given context. Every request carries a
 * rationale message with an OK button and a settings message with a go-to-settings button. It also
 * carries a negative button, and all of these texts come from string resources. Account-list and
 * photo requests share one private helper that asks only for WRITE_EXTERNAL_STORAGE with different
 * texts, and checkPermissions answers without prompting.
 */
package com.ixriza.sdk.base.permission;

import android.Manifest;
import android.content.Context;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.permission.PermissionManager;
import com.ixriza.sdk.permission.PermissionRequest;

public class PermissionService {

    public static void requestBasePermissions(Context context, PermissionListener listener) {
        // Only READ_PHONE_STATE is requested here, and its negative button reads "close" rather
        // than "cancel".
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        PermissionRequest options = new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setSettingsMessage(context.getString(R.string.sdk_denied_base_permission_tooltip))
                .setNegativeText(context.getString(R.string.sdk_close_button))
                .setSettingsPositiveText(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setMessage(context.getString(R.string.sdk_need_base_permission_tooltip))
                .setRationalePositiveText(context.getString(R.string.sdk_ok_button))
                .build();
        PermissionManager.getInstance(context).requestPermissions(options, listener);
    }

    public static void requestAccountListPermission(Context context, PermissionListener listener) {
        // The account list needs only storage access; the two resource ids pick the rationale and
        // denied texts.
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_account_list_tooltip, R.string.sdk_permission_sdcard_denied_account_list_tooltip, listener);
    }

    public static void requestPhotoPermission(Context context, PermissionListener listener) {
        requestSDCardPermission(context, R.string.sdk_permission_sdcard_photo_tooltip, R.string.sdk_permission_sdcard_denied_photo_tooltip, listener);
    }

    public static void requestRecordAudioPermission(Context context, PermissionListener listener) {
        // Both permissions go in one request, so the listener reports them together.
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionRequest options = new PermissionRequest.Builder()
                .setPermissions(permissions)
                .setMessage(context.getString(R.string.sdk_permission_audio_record_tooltip))
                .setSettingsMessage(context.getString(R.string.sdk_permission_audio_denied_record_tooltip))
                .setRationalePositiveText(context.getString(R.string.sdk_ok_button))
                .setNegativeText(context.getString(R.string.sdk_cancel_button))
                .setSettingsPositiveText(context.getString(R.string.sdk_go_to_setting_permission_button))
                .build();
        PermissionManager.getInstance(context).requestPermissions(options, listener);
    }

    /**
     * rationalMsgResId is shown as the rationale message and deniedMsgResId as the settings
     * message after denial.
     */
    private static void requestSDCardPermission(Context context, int rationalMsgResId, int deniedMsgResId, PermissionListener listener) {
        PermissionRequest options = new PermissionRequest.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setMessage(context.getString(rationalMsgResId))
                .setSettingsMessage(context.getString(deniedMsgResId))
                .setNegativeText(context.getString(R.string.sdk_cancel_button))
                .setSettingsPositiveText(context.getString(R.string.sdk_go_to_setting_permission_button))
                .setRationalePositiveText(context.getString(R.string.sdk_ok_button))
                .build();
        PermissionManager.getInstance(context).requestPermissions(options, listener);
    }

    public static boolean checkPermissions(Context context, String... permissions) {
        // Uses the same PermissionManager instance as the requests, so checks and requests share one
        // manager.
        return PermissionManager.getInstance(context).getRequester().hasPermissions(permissions);
    }

}
