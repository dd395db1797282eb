package com.ixriza.sdk.util;

import android.app.Activity;
import android.content.Context;

public class AppUtils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        return PackageUtils.isAppInstalled(context, packageName);
    }

    public static void openGooglePlay(Activity activity, String link) {
        StoreUtils.open(activity, link);
    }
}
