package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Receiver that requests downloads and gets the service running if it's not already.
 */
public class GoogleObbAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The marshaller checks whether expansion files still need downloading and starts
            // GoogleObbDownloaderService only then; a NameNotFoundException is just printed.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent,
                    GoogleObbDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
