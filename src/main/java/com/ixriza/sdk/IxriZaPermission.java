/*
 * Public entry point that hands a request for the base permissions to PermissionService, together
 * with the listener that receives the result.
 */
package com.ixriza.sdk;

import android.app.Activity;

import com.ixriza.sdk.base.permission.PermissionListener;
import com.ixriza.sdk.base.permission.PermissionService;

/**
 * 权限相关的入口
 */
public class IxriZaPermission {
    /**
     * 请求基础权限
     * @param activity activity
     * @param permissionListener 权限请求监听
     */
    public static void requestBasePermissions(Activity activity, PermissionListener permissionListener) {
        PermissionService.requestBasePermissions(activity,permissionListener);
    }
}
