package com.ixriza.sdk.component.permission;

import com.ixriza.sdk.base.permission.PermissionListener;

/**
 * Result of a runtime permission request (base.permission.PermissionListener under the newer SDK's name).
 */
public interface OnPermissionResultListener extends PermissionListener {
}
