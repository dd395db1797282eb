/*
 * Permission outcome callbacks: onDenied gets the denied names, onGranted gets nothing.
 */
package com.ixriza.sdk.base.permission;

import java.util.List;

public interface PermissionListener extends com.ixriza.sdk.permission.PermissionCallback {
    void onDenied(List<String> deniedList);
    void onGranted();
}
