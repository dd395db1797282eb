package com.ixriza.sdk.component.permission;

import android.content.Context;

import com.ixriza.sdk.permission.PermissionRequest;

/**
 * Runtime permission requests of the newer SDK parts; hands on to permission.PermissionManager.
 */
public class PermissionManager {
    private final com.ixriza.sdk.permission.PermissionManager manager;

    private PermissionManager(Context context) {
        manager = com.ixriza.sdk.permission.PermissionManager.getInstance(context);
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    public void request(String[] permissions, OnPermissionResultListener listener) {
        manager.requestPermissions(new PermissionRequest.Builder().setPermissions(permissions).build(), listener);
    }
}
