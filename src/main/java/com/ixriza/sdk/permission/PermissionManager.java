/*
 * Process-wide entry point. It is a lazily created singleton that owns one PermissionRequester,
 * forwards requests and the dialog factory to it, and exposes it so that PermissionActivity
 * reaches the same instance.
 */
package com.ixriza.sdk.permission;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 权限申请入口类
 *
 */
public class PermissionManager {
    private volatile static PermissionManager instance;

    public static PermissionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    // Double-checked creation on a volatile field. Only the application context is
                    // kept, so only the first caller's context matters and no activity is
                    // retained.
                    instance = new PermissionManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private PermissionRequester requester;

    private PermissionManager(Context context) {
        requester = new PermissionRequester(context);
    }

    /**
     * 申请权限入口
     */
    public void requestPermissions(@NonNull PermissionRequest request, @NonNull PermissionCallback callback) {
        requester.start(request, callback);
    }

    /**
     * 设置自定义dialog
     */
    public void setDialogFactory(PermissionDialogFactory dialogFactory){
        requester.setDialogFactory(dialogFactory);
    }

    public PermissionRequester getRequester (){
        return requester;
    }
}
