package com.ixriza.sdk.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixriza.sdk.gamco.model.params.SkipParameter;

/** Opens the partner community app, or its store page when it is not installed. */
public class PackageUtil {
    public static final String HAYYA_PACKAGE_NAME = "com.ixriza.gamco";

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the app's launch activity with the parameter's fields as extras. */
    public static void startAPK(Context context, String packageName, SkipParameter parameter) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (parameter != null) {
            intent.putExtra("userId", parameter.getUserId());
            intent.putExtra("action", parameter.getAction());
            intent.putExtra("boardId", parameter.getBoardId());
            intent.putExtra("boardName", parameter.getBoardName());
        }
        context.startActivity(intent);
    }

    public static void goToGooglePlayByLink(Context context, String link) {
        if (link == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
