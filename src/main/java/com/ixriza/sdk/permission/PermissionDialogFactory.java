/*
 * Lets callers supply custom dialogs for the rationale, denied and settings steps. When a method
 * returns a dialog, the requester sets its listeners, makes it non-cancelable and shows it; when
 * it returns null, the requester falls back to an AlertDialog.
 */
package com.ixriza.sdk.permission;

import android.app.Activity;

public interface PermissionDialogFactory {

    /**
     * 创建申请权限前显示提示的dialog
     *
     * @return 如果返回null，使用系统AlertDialog，否则使用返回的Dialog
     */
    PermissionDialog createRationaleDialog(Activity activity,PermissionRequest request);

    /**
     * 创建跳转到应用设置界面的dialog
     *
     * @return 如果返回null，使用系统AlertDialog，否则使用返回的Dialog
     */
    PermissionDialog createSettingsDialog(Activity activity,PermissionRequest request);

    /**
     * 创建当用户拒绝权限时，显示提示的dialog
     *
     * @return 如果返回null，使用系统AlertDialog，否则使用返回的Dialog
     */
    PermissionDialog createDeniedDialog(Activity activity,PermissionRequest request);

}
