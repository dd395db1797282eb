package com.ixriza.sdk.core;

import android.Manifest;
import android.content.Context;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.base.permission.PermissionService;
import com.ixriza.sdk.component.permission.OnPermissionResultListener;
import com.ixriza.sdk.permission.PermissionManager;
import com.ixriza.sdk.permission.PermissionRequest;

/**
 * Voice permissions of the newer SDK parts.
 */
public class IxriZaPermission {

    public static void requestRecordAudioPermission(Context context, OnPermissionResultListener listener) {
        PermissionService.requestRecordAudioPermission(context, listener);
    }

    /**
     * Microphone and, from Android 12, Bluetooth connect (for headsets), asked in one prompt with
     * the recording texts.
     */
    public static void requestRecordAudioAndBluetoothConnectPermission(Context context, OnPermissionResultListener listener) {
        PermissionRequest options = new PermissionRequest.Builder()
                .setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
                .setMessage(context.getString(R.string.sdk_permission_audio_record_tooltip))
                .setSettingsMessage(context.getString(R.string.sdk_permission_audio_denied_record_tooltip))
                .setRationalePositiveText(context.getString(R.string.sdk_ok_button))
                .setNegativeText(context.getString(R.string.sdk_cancel_button))
                .setSettingsPositiveText(context.getString(R.string.sdk_go_to_setting_permission_button))
                .build();
        PermissionManager.getInstance(context).requestPermissions(options, listener);
    }
}
