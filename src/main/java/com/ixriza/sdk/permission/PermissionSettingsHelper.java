package com.ixriza.sdk.permission;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * The permission screens some ROMs have instead of (or before) the app details page: Xiaomi
 * (MIUI), Huawei (EMUI) and Meizu (Flyme).
 */
public class PermissionSettingsHelper {

    private static String manufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ENGLISH);
    }

    public static boolean isCustomSettingsSupported() {
        String m = manufacturer();
        return m.contains("xiaomi") || m.contains("huawei") || m.contains("meizu");
    }

    public static Intent getSettingsIntent(Context context) {
        String packageName = context.getPackageName();
        String m = manufacturer();
        Intent intent;
        if (m.contains("xiaomi")) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", packageName);
        } else if (m.contains("huawei")) {
            intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"));
            intent.putExtra("packageName", packageName);
        } else {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
        }
        return intent;
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
