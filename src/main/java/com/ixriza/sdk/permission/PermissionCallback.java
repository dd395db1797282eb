/*
 * Receives the outcome of one permission request: either all permissions were granted, or a list
 * of the permissions still denied.
 */
package com.ixriza.sdk.permission;

import java.util.List;

public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> activityPermissions);
}
