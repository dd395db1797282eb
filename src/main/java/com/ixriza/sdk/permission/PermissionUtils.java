/*
 * Static helpers the requester uses to check, request and explain permissions, plus a cached read
 * of the permissions the app declares in its manifest. The permission check chooses a
 * support-library call by device SDK and target SDK, while requests and rationale queries go
 * through ActivityCompat.
 */
package com.ixriza.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限功能工具类
 *
 */
public class PermissionUtils {
    private static final String TAG = "com.ixriza.sdk.permission.e";
    private static Set<String> manifestPermissions;

    static int checkPermission(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            // On API 23 and above, an app targeting 23 or higher uses ContextCompat, and a lower
            // target goes through PermissionChecker, which also reflects app-op state. Below 23,
            // or if the package lookup fails, control falls through to ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    Log.i(TAG, "targetSdkVersion >= Build.VERSION_CODES.M");
                    return ContextCompat.checkSelfPermission(context, permission);
                } else {
                    return PermissionChecker.checkSelfPermission(context, permission);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ContextCompat.checkSelfPermission(context, permission);
    }

    static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // A null activity makes the request a silent no-op, so no result is delivered.
        if (activity != null) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    static boolean shouldShowRationale(Activity activity, String permission) {
        // A null activity or an empty permission name counts as needing a rationale.
        if (activity == null || TextUtils.isEmpty(permission)) {
            return true;
        }
        boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        Log.i(TAG, "shouldShowRational = " + shouldShowRationale);
        return shouldShowRationale;
    }

    static boolean shouldShowRationaleForAll(Activity activity, List<String> permissions) {
        boolean shouldShowRationale = false;
        // Returns true as soon as any one permission needs a rationale, not only when all do, and
        // false for an empty list. The short-circuit skips further queries once the result is
        // true.
        for (String permission : permissions) {
            if (shouldShowRationale || shouldShowRationale(activity, permission)) {
                shouldShowRationale = true;
            }
        }
        return shouldShowRationale;
    }

    public static synchronized Set<String> getManifestPermissions(Context context) {
        if (manifestPermissions != null) {
            return manifestPermissions;
        }
        // The set is created and cached before the lookup, so a failed lookup leaves an empty set
        // cached for every later call in the process. Each caller gets the same mutable set.
        manifestPermissions = new HashSet<>(1);
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            final String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                Collections.addAll(manifestPermissions, permissions);
            }
        }
        return manifestPermissions;
    }


}
