/*
 * Checks and requests Android runtime permissions through the support library. checkPermission
 * picks which check to use from the device's API level and the app's target SDK, and hasPermission
 * and hasPhoneStatePermission reduce its result to a yes or no. The rationale helpers wrap
 * ActivityCompat and answer true when the activity or permission input is missing.
 */
package com.ixriza.sdk.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class PermissionUtils {
    public PermissionUtils() {
    }

    /**
     * On API 23 or later with an app targeting below 23, PermissionChecker is used, which also
     * consults app-op state. Every other case, and any failure reading the package info, falls
     * back to ContextCompat.checkSelfPermission.
     */
    public static int checkPermission(Context context, String permission) {
        try {
            PackageManager packageManager = context.getPackageManager();
            int targetSdkVersion = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
            return Build.VERSION.SDK_INT >= 23?(targetSdkVersion >= 23?android.support.v4.content.ContextCompat.checkSelfPermission(context, permission):android.support.v4.content.PermissionChecker.checkSelfPermission(context, permission)):android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception exception) {
            exception.printStackTrace();
            return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        // 0 is PackageManager.PERMISSION_GRANTED; any other result counts as not granted.
        return checkPermission(context, permission) == 0;
    }

    public static boolean hasPhoneStatePermission(Context context) {
        return hasPermission(context, "android.permission.READ_PHONE_STATE");
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity != null && !TextUtils.isEmpty(permission)?ActivityCompat.shouldShowRequestPermissionRationale(activity, permission):true;
    }

    // True if any of the permissions needs a rationale
    public static boolean shouldShowRationales(Activity activity, List<String> permissions) {
        // A null activity, a null list or an empty list returns true, the same default that
        // shouldShowRationale gives for missing input.
        if(activity != null && permissions != null && permissions.size() != 0) {
            boolean shouldShow = false;
            Iterator iterator = permissions.iterator();

            while(iterator.hasNext()) {
                String permission = (String)iterator.next();
                // Once one permission needs a rationale, the short-circuit skips further system
                // calls, but the loop still walks the rest of the list.
                if(shouldShow || shouldShowRationale(activity, permission)) {
                    shouldShow = true;
                }
            }

            return shouldShow;
        } else {
            return true;
        }
    }
}
