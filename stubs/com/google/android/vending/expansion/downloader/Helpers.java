// Stand-in for the APK Expansion downloader library's Helpers (the variant that reads the app's
// resources by name): expansion file names and places, existence checks, progress text.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class Helpers {
    public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
        return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
    }

    /** The shared storage's obb folder of the app, where Google Play puts expansion files. */
    public static String getSaveFilePath(Context c) {
        return Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + c.getPackageName();
    }

    public static String generateSaveFileName(Context c, String fileName) {
        return getSaveFilePath(c) + File.separator + fileName;
    }

    /** True when the file is there with the given size; otherwise deletes a wrong-sized file when asked. */
    public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
        File fileForNewFile = new File(generateSaveFileName(c, fileName));
        if (fileForNewFile.exists()) {
            if (fileForNewFile.length() == fileSize) {
                return true;
            }
            if (deleteFileOnMismatch) {
                fileForNewFile.delete();
            }
        }
        return false;
    }

    /** 0 when the expansion file is on the device and readable, 1 when it is missing, 2 when it cannot be read. */
    public static int getFileStatus(Context c, String fileName) {
        File file = new File(generateSaveFileName(c, fileName));
        if (!file.isFile()) {
            return 1;
        }
        return file.canRead() ? 0 : 2;
    }

    public static String getDownloadProgressString(long overallProgress, long overallTotal) {
        if (overallTotal == 0) {
            return "";
        }
        return String.format(Locale.US, "%.2f", (float) overallProgress / (1024.0f * 1024.0f)) + "MB /"
                + String.format(Locale.US, "%.2f", (float) overallTotal / (1024.0f * 1024.0f)) + "MB";
    }

    public static int getDownloaderStringResourceIDFromState(Context c, int state) {
        switch (state) {
            case IDownloaderClient.STATE_DOWNLOADING:
                return getStringResource(c, "state_downloading");
            case IDownloaderClient.STATE_COMPLETED:
                return getStringResource(c, "state_completed");
            case IDownloaderClient.STATE_FAILED_UNLICENSED:
                return getStringResource(c, "state_failed_unlicensed");
            case IDownloaderClient.STATE_FAILED_FETCHING_URL:
                return getStringResource(c, "state_failed_fetching_url");
            case IDownloaderClient.STATE_FAILED_CANCELED:
                return getStringResource(c, "state_failed_cancelled");
            case IDownloaderClient.STATE_FAILED:
                return getStringResource(c, "state_failed");
            default:
                return getStringResource(c, "state_unknown");
        }
    }

    public static int getStringResource(Context c, String name) {
        return c.getResources().getIdentifier(name, "string", c.getPackageName());
    }

    public static int getBooleanResource(Context c, String name) {
        return c.getResources().getIdentifier(name, "bool", c.getPackageName());
    }
}
