package com.ixriza.sdk.util;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.base.util.DeviceInfo;

/**
 * Vendor ROMs with their own overlay ("draw over other apps") permission page. MIUI keeps it in
 * its permission editor; other systems use the standard settings page.
 */
public class RomUtils {

    public static boolean hasOverlaySettingsPage() {
        String miui = DeviceInfo.getSystemProperty("ro.miui.ui.version.name");
        return miui != null && miui.length() > 0;
    }

    public static void openOverlaySettingsPage(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        activity.startActivity(intent);
    }
}
