package com.ixriza.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a store link in the Google Play app when it is installed, else in any app that views the link.
 */
public class StoreUtils {
    private static final String GOOGLE_PLAY = "com.android.vending";

    public static void open(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (PackageUtils.isAppInstalled(activity, GOOGLE_PLAY)) {
            intent.setPackage(GOOGLE_PLAY);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }
}
